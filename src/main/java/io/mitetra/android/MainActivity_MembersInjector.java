/*
 * Sets MainActivity's four injected fields from Dagger providers. The constructor, or create,
 * captures one Provider per field. injectMembers then pulls one value from each provider and
 * passes it to the matching static setter, which writes the field directly. The static setters can
 * also be called on their own to set a single field.
 */
package io.mitetra.android;

import dagger.MembersInjector;

import io.mitetra.android.data.local.CacheService;
import io.mitetra.android.data.local.PreferencesManager;
import io.mitetra.android.data.local.TokenStorage;
import io.mitetra.android.data.remote.ApiService;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers are kept rather than values, so each injectMembers call fetches again. Whether get()
   * returns a shared or a new object depends on the binding's scope, not on this class.
   */
  private final Provider<TokenStorage> tokenStorageProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CacheService> cacheServiceProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public MainActivity_MembersInjector(Provider<TokenStorage> tokenStorageProvider,
      Provider<ApiService> apiServiceProvider, Provider<CacheService> cacheServiceProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.tokenStorageProvider = tokenStorageProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.cacheServiceProvider = cacheServiceProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<TokenStorage> tokenStorageProvider,
      Provider<ApiService> apiServiceProvider, Provider<CacheService> cacheServiceProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new MainActivity_MembersInjector(tokenStorageProvider, apiServiceProvider, cacheServiceProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are filled in this fixed order. If a provider throws, injection stops and the later
    // fields stay unset.
    injectTokenStorage(instance, tokenStorageProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectCacheService(instance, cacheServiceProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  public static void injectTokenStorage(MainActivity instance, TokenStorage tokenStorage) {
    // The field is written directly, so tokenStorage must not be private on MainActivity; the same
    // holds for the other three setters.
    instance.tokenStorage = tokenStorage;
  }

  public static void injectApiService(MainActivity instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  public static void injectCacheService(MainActivity instance, CacheService cacheService) {
    instance.cacheService = cacheService;
  }

  public static void injectPreferencesManager(MainActivity instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
