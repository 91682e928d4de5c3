/*
 * Supplies ProfileViewModel instances for Dagger, combining an ApiService provider with a
 * TokenStorage provider. get() pulls a value from each provider and passes both to newInstance,
 * and create() stores the providers without resolving them.
 */
package io.mitetra.android.ui.profile;

import dagger.internal.Factory;

import io.mitetra.android.data.local.TokenStorage;
import io.mitetra.android.data.remote.ApiService;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<TokenStorage> tokenStorageProvider;

  public ProfileViewModel_Factory(Provider<ApiService> apiServiceProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.tokenStorageProvider = tokenStorageProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Both providers are queried on each call and the result is never cached, so every call
    // returns a new view model whose dependencies depend on the providers' scoping.
    return newInstance(apiServiceProvider.get(), tokenStorageProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<TokenStorage> tokenStorageProvider) {
    return new ProfileViewModel_Factory(apiServiceProvider, tokenStorageProvider);
  }

  /**
   * Builds the view model straight from given dependencies, bypassing the providers.
   */
  public static ProfileViewModel newInstance(ApiService apiService, TokenStorage tokenStorage) {
    return new ProfileViewModel(apiService, tokenStorage);
  }
}
