/*
 * Supplies CleaningsViewModel instances from an ApiService provider and a CacheService provider.
 * get() resolves both, ApiService first, and passes them to newInstance, which invokes the
 * constructor. create wraps the providers only.
 */
package io.mitetra.android.ui.cleanings;

import dagger.internal.Factory;

import io.mitetra.android.data.local.CacheService;
import io.mitetra.android.data.remote.ApiService;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CleaningsViewModel_Factory implements Factory<CleaningsViewModel> {
  // Providers are stored rather than values, so every get() call fetches the dependencies again.
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CacheService> cacheServiceProvider;

  public CleaningsViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<CacheService> cacheServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.cacheServiceProvider = cacheServiceProvider;
  }

  @Override
  public CleaningsViewModel get() {
    // Each call returns a new CleaningsViewModel built from the values resolved during that call.
    return newInstance(apiServiceProvider.get(), cacheServiceProvider.get());
  }

  public static CleaningsViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<CacheService> cacheServiceProvider) {
    return new CleaningsViewModel_Factory(apiServiceProvider, cacheServiceProvider);
  }

  // Builds straight from supplied values, with no providers.
  public static CleaningsViewModel newInstance(ApiService apiService, CacheService cacheService) {
    return new CleaningsViewModel(apiService, cacheService);
  }
}
