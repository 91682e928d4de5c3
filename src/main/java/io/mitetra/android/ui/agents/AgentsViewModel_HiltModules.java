/*
 * Registers AgentsViewModel with Hilt's view model lookup through two modules that use the same
 * class key. KeyModule adds that key to the set of known view model keys, while BindsModule maps
 * the same key to an AgentsViewModel upcast to ViewModel.
 */
package io.mitetra.android.ui.agents;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AgentsViewModel_HiltModules {
  private AgentsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AgentsViewModel.class)
    public static boolean provide() {
      // The boolean is just a marker; only the map key carries meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AgentsViewModel.class)
    public abstract ViewModel binds(AgentsViewModel viewModel);
  }
}
