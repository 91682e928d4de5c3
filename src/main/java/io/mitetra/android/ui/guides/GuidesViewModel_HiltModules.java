/*
 * Registers GuidesViewModel with Hilt's view model maps through two nested Dagger modules that use
 * the same LazyClassKey. Private constructors keep both modules from being instantiated.
 */
package io.mitetra.android.ui.guides;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GuidesViewModel_HiltModules {
  private GuidesViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts the class key into the HiltViewModelMap.KeySet map, where the constant true value only
     * records membership.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(GuidesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes an injected GuidesViewModel as a ViewModel in HiltViewModelMap under the matching
     * key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(GuidesViewModel.class)
    public abstract ViewModel binds(GuidesViewModel vm);
  }
}
