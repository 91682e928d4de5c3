/*
 * Exposes KeyModule.provide as a stateless Factory<Boolean>. create hands back one shared
 * instance, and get() and provide both return the module's constant.
 */
package io.mitetra.android.ui.bookings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookingDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide into a Boolean.
    return provide();
  }

  public static BookingDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BookingDetailViewModel_HiltModules.KeyModule.provide();
  }

  // The holder is initialized on first access, and class initialization runs once, so every create
  // call returns the same object.
  private static final class InstanceHolder {
    private static final BookingDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BookingDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
