/*
 * Wraps KeyModule.provide in a Factory<Boolean> with no state. create always returns the single
 * holder instance, and get() boxes the module's constant.
 */
package io.mitetra.android.ui.bookings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Delegates to the static provide and autoboxes its true result.
    return provide();
  }

  public static BookingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookingsViewModel_HiltModules.KeyModule.provide();
  }

  // Lazy holder: the instance is created when create first touches this class, and reused
  // afterwards.
  private static final class InstanceHolder {
    private static final BookingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
