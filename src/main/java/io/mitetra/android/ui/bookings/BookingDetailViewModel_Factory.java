/*
 * Supplies BookingDetailViewModel instances from two providers, a SavedStateHandle and an
 * ApiService. get() resolves both in constructor order and hands them to newInstance. create
 * builds the factory from the providers, and newInstance builds the view model from plain values.
 */
package io.mitetra.android.ui.bookings;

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
public final class BookingDetailViewModel_Factory implements Factory<BookingDetailViewModel> {
  // Kept as a provider, so each construction fetches its own SavedStateHandle at get() time rather
  // than one captured when the factory was made.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiService> apiServiceProvider;

  public BookingDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  @SuppressWarnings({
    "unchecked",
    "rawtypes"
  })
  public BookingDetailViewModel get() {
    // The SavedStateHandle is read before the ApiService, matching the constructor's parameter
    // order. Each call returns a new view model.
    return newInstance(savedStateHandleProvider.get(), apiServiceProvider.get());
  }

  @SuppressWarnings({
    "unchecked",
    "rawtypes"
  })
  public static BookingDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiService> apiServiceProvider) {
    // Stores the providers without calling them; the first lookup happens on get().
    return new BookingDetailViewModel_Factory(savedStateHandleProvider, apiServiceProvider);
  }

  @SuppressWarnings({
    "unchecked",
    "rawtypes"
  })
  public static BookingDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ApiService apiService) {
    // Direct constructor call, used by get() and usable by callers that already hold both
    // arguments.
    return new BookingDetailViewModel(savedStateHandle, apiService);
  }
}
