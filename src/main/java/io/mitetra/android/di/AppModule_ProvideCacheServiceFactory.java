/*
 * Supplies CacheService by delegating to provideCacheService on AppModule's INSTANCE instead of
 * calling a constructor. Nothing is cached here: get reads the Context and Moshi providers on
 * every call and passes them through, so whether instances are shared depends on the module
 * method.
 */
package io.mitetra.android.di;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mitetra.android.data.local.CacheService;

import javax.inject.Provider;

public final class AppModule_ProvideCacheServiceFactory implements Factory<CacheService> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public AppModule_ProvideCacheServiceFactory(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public CacheService get() {
    return provideCacheService(contextProvider.get(), moshiProvider.get());
  }

  public static AppModule_ProvideCacheServiceFactory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new AppModule_ProvideCacheServiceFactory(contextProvider, moshiProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException when the module method returns null, so
   * consumers never receive a null CacheService.
   */
  public static CacheService provideCacheService(Context context, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCacheService(context, moshi));
  }
}
