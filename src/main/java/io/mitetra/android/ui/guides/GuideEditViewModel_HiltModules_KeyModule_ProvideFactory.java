/*
 * Exposes KeyModule.provide() as a Dagger Factory<Boolean>, so get() always returns a boxed true.
 */
package io.mitetra.android.ui.guides;

import dagger.internal.Factory;

public final class GuideEditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GuideEditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GuideEditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds one shared, stateless instance, created when create() first touches this holder class.
   */
  private static final class InstanceHolder {
    private static final GuideEditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GuideEditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
