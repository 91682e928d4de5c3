/*
 * Builds GuideEditViewModel instances for Dagger from two stored providers, one for a
 * SavedStateHandle and one for an ApiService. get() resolves both providers and hands the values
 * to newInstance, which callers can also use directly when they already have the dependencies.
 */
package io.mitetra.android.ui.guides;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import io.mitetra.android.data.remote.ApiService;

import javax.inject.Provider;

public final class GuideEditViewModel_Factory implements Factory<GuideEditViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiServiceProvider;

  public GuideEditViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public GuideEditViewModel get() {
    // Both providers are read again on every call and nothing is cached here, so whether two view
    // models share a dependency depends on how those providers are scoped.
    return newInstance(savedStateHandleProvider.get(), apiServiceProvider.get());
  }

  /**
   * Only wraps the providers; none of them is resolved until get() runs.
   */
  public static GuideEditViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider) {
    return new GuideEditViewModel_Factory(savedStateHandleProvider, apiServiceProvider);
  }

  public static GuideEditViewModel newInstance(SavedStateHandle savedStateHandle,
      ApiService apiService) {
    return new GuideEditViewModel(savedStateHandle, apiService);
  }
}
