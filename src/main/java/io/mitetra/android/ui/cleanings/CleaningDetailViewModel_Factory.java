/*
 * Supplies CleaningDetailViewModel instances from a SavedStateHandle provider and an ApiService
 * provider. get() pulls one value from each, in constructor order, and delegates to newInstance.
 * create builds the factory without resolving anything.
 */
package io.mitetra.android.ui.cleanings;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import io.mitetra.android.data.remote.ApiService;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CleaningDetailViewModel_Factory implements Factory<CleaningDetailViewModel> {
  // Held as a provider so the handle is obtained freshly for every construction, not once per
  // factory.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiServiceProvider;

  public CleaningDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public CleaningDetailViewModel get() {
    // Resolves the handle first, then the ApiService, and returns a new CleaningDetailViewModel on
    // every call.
    return newInstance(savedStateHandleProvider.get(), apiServiceProvider.get());
  }

  public static CleaningDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider) {
    // Only stores the providers; the first lookup happens on get().
    return new CleaningDetailViewModel_Factory(savedStateHandleProvider, apiServiceProvider);
  }

  public static CleaningDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ApiService apiService) {
    // Plain constructor call, shared by get() and callers holding both values.
    return new CleaningDetailViewModel(savedStateHandle, apiService);
  }
}
