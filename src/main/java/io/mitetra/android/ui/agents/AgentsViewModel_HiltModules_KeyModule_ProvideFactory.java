/*
 * Hands out one shared factory whose get returns KeyModule's constant true, boxed as Boolean.
 */
package io.mitetra.android.ui.agents;

import dagger.internal.Factory;

public final class AgentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AgentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AgentsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class defers building the single instance until create first touches it, relying on JVM
   * class initialisation to run once.
   */
  private static final class InstanceHolder {
    private static final AgentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AgentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
