/*
 * Supplies BookingsViewModel instances from an ApiService provider and a CacheService provider.
 * get() resolves both in constructor order and passes them to newInstance, which calls the
 * constructor. create only wraps the providers.
 */
package io.mitetra.android.ui.bookings;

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
public final class BookingsViewModel_Factory implements Factory<BookingsViewModel> {
  // Both providers are kept and called on every get(), so each view model receives whatever the
  // providers return at that time.
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CacheService> cacheServiceProvider;

  public BookingsViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<CacheService> cacheServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.cacheServiceProvider = cacheServiceProvider;
  }

  @Override
  public BookingsViewModel get() {
    // Each call builds a new BookingsViewModel, resolving the ApiService before the CacheService.
    return newInstance(apiServiceProvider.get(), cacheServiceProvider.get());
  }

  public static BookingsViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<CacheService> cacheServiceProvider) {
    return new BookingsViewModel_Factory(apiServiceProvider, cacheServiceProvider);
  }

  // Builds directly from values, with no provider involved.
  public static BookingsViewModel newInstance(ApiService apiService, CacheService cacheService) {
    return new BookingsViewModel(apiService, cacheService);
  }
}
