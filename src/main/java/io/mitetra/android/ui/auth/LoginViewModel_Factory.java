/*
 * Supplies LoginViewModel instances to Dagger. It holds one provider for each of the four
 * constructor arguments. get() reads a value from each provider at call time and passes all four
 * to newInstance, which calls the constructor. create only wraps the providers, so nothing is
 * resolved until get() runs.
 */
package io.mitetra.android.ui.auth;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import io.mitetra.android.data.local.CacheService;
import io.mitetra.android.data.local.TokenStorage;
import io.mitetra.android.data.remote.ApiService;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  // The fields hold providers rather than values, so every get() asks each provider again. Whether
  // the ApiService, TokenStorage, CacheService or Moshi it receives is shared or new depends on
  // that provider's own scope.
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<Moshi> moshiProvider;

  public LoginViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<TokenStorage> tokenStorageProvider, Provider<CacheService> cacheServiceProvider,
      Provider<Moshi> moshiProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.cacheServiceProvider = cacheServiceProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public LoginViewModel get() {
    // Arguments are resolved left to right in constructor order, and each call returns a new
    // LoginViewModel.
    return newInstance(apiServiceProvider.get(), tokenStorageProvider.get(), cacheServiceProvider.get(), moshiProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<TokenStorage> tokenStorageProvider, Provider<CacheService> cacheServiceProvider,
      Provider<Moshi> moshiProvider) {
    return new LoginViewModel_Factory(apiServiceProvider, tokenStorageProvider, cacheServiceProvider, moshiProvider);
  }

  // Static entry point that takes ready values instead of providers, so callers with objects
  // already in hand skip the provider lookups.
  public static LoginViewModel newInstance(ApiService apiService, TokenStorage tokenStorage,
      CacheService cacheService, Moshi moshi) {
    return new LoginViewModel(apiService, tokenStorage, cacheService, moshi);
  }
}
