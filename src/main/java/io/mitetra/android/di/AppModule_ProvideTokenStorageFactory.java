/*
 * Supplies TokenStorage by delegating to provideTokenStorage on AppModule's INSTANCE instead of
 * calling a constructor. Nothing is cached here: get reads the Context and Moshi providers on
 * every call and passes them through, so whether instances are shared depends on the module
 * method.
 */
package io.mitetra.android.di;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.mitetra.android.data.local.TokenStorage;

import javax.inject.Provider;

public final class AppModule_ProvideTokenStorageFactory implements Factory<TokenStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public AppModule_ProvideTokenStorageFactory(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public TokenStorage get() {
    return provideTokenStorage(contextProvider.get(), moshiProvider.get());
  }

  public static AppModule_ProvideTokenStorageFactory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new AppModule_ProvideTokenStorageFactory(contextProvider, moshiProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException when the module method returns null, so
   * consumers never receive a null TokenStorage.
   */
  public static TokenStorage provideTokenStorage(Context context, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTokenStorage(context, moshi));
  }
}
