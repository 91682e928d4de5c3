/*
 * Provides KeyModule's constant as a Factory<Boolean>. The class has no fields, so create shares
 * one instance held in a lazily loaded holder.
 */
package io.mitetra.android.ui.cleanings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CleaningDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the true returned by the static provide.
    return provide();
  }

  public static CleaningDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CleaningDetailViewModel_HiltModules.KeyModule.provide();
  }

  // Class initialization runs once, so all callers of create share this object.
  private static final class InstanceHolder {
    private static final CleaningDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CleaningDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
