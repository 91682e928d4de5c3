/*
 * Registers CleaningsViewModel with Hilt's ViewModel lookup through two modules using the same
 * class key. KeyModule adds the key to the key set, and BindsModule maps the key to the instance
 * as a ViewModel.
 */
package io.mitetra.android.ui.cleanings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CleaningsViewModel_HiltModules {
  private CleaningsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned true is not read as data; the map entry under this key is the registration.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CleaningsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Without a body, Dagger forwards the CleaningsViewModel binding and exposes it as a ViewModel
     * under the same key as KeyModule.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CleaningsViewModel.class)
    public abstract ViewModel binds(CleaningsViewModel vm);
  }
}
