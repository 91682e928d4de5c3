/*
 * Registers GuideEditViewModel with Hilt's view model maps through two nested Dagger modules keyed
 * by the same LazyClassKey. Their private constructors mean neither module is ever instantiated.
 */
package io.mitetra.android.ui.guides;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GuideEditViewModel_HiltModules {
  private GuideEditViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class key to the HiltViewModelMap.KeySet map, where the true value only marks the
     * key as present.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(GuideEditViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected GuideEditViewModel into HiltViewModelMap under that same key, so it can
     * be looked up as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(GuideEditViewModel.class)
    public abstract ViewModel binds(GuideEditViewModel vm);
  }
}
