/*
 * Registers CleaningDetailViewModel for Hilt's ViewModel lookup. KeyModule adds the class key to
 * the key set, and BindsModule maps that same key to the instance as a ViewModel. Both keys must
 * name the same class for the entries to line up.
 */
package io.mitetra.android.ui.cleanings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CleaningDetailViewModel_HiltModules {
  private CleaningDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value is a marker; only the key's presence in the set is used.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CleaningDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method only re-types CleaningDetailViewModel's existing binding as ViewModel
     * for the map entry.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CleaningDetailViewModel.class)
    public abstract ViewModel binds(CleaningDetailViewModel vm);
  }
}
