/*
 * Creates GuidesViewModel objects from an ApiService provider and a CacheService provider kept in
 * final fields. get() resolves both providers and delegates to newInstance, while create() only
 * wraps the providers and resolves neither.
 */
package io.mitetra.android.ui.guides;

import dagger.internal.Factory;

import io.mitetra.android.data.local.CacheService;
import io.mitetra.android.data.remote.ApiService;

import javax.inject.Provider;

public final class GuidesViewModel_Factory implements Factory<GuidesViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CacheService> cacheServiceProvider;

  public GuidesViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<CacheService> cacheServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.cacheServiceProvider = cacheServiceProvider;
  }

  @Override
  public GuidesViewModel get() {
    // A new view model is built on every call, with freshly fetched provider values, and no
    // instance is kept. Sharing therefore depends only on how the providers are scoped.
    return newInstance(apiServiceProvider.get(), cacheServiceProvider.get());
  }

  public static GuidesViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<CacheService> cacheServiceProvider) {
    return new GuidesViewModel_Factory(apiServiceProvider, cacheServiceProvider);
  }

  public static GuidesViewModel newInstance(ApiService apiService, CacheService cacheService) {
    return new GuidesViewModel(apiService, cacheService);
  }
}
