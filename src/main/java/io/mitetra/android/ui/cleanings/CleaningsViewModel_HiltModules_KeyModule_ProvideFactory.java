/*
 * Turns KeyModule.provide into a stateless Factory<Boolean>. create returns one shared instance,
 * and get() boxes the constant.
 */
package io.mitetra.android.ui.cleanings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CleaningsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from the static provide.
    return provide();
  }

  public static CleaningsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CleaningsViewModel_HiltModules.KeyModule.provide();
  }

  // Created on the holder's first use and reused for every later create call.
  private static final class InstanceHolder {
    private static final CleaningsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CleaningsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
