/*
 * Wraps KeyModule.provide() as a Dagger Factory<Boolean>, so every get() yields a boxed true.
 */
package io.mitetra.android.ui.guides;

import dagger.internal.Factory;

public final class GuidesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GuidesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GuidesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Keeps a single stateless factory that is created lazily when create() first loads this holder.
   */
  private static final class InstanceHolder {
    private static final GuidesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GuidesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
