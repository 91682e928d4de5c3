/*
 * Registers BookingsViewModel with Hilt's ViewModel lookup through two modules sharing one class
 * key. KeyModule puts the key in the key set, and BindsModule maps that key to the instance as a
 * ViewModel.
 */
package io.mitetra.android.ui.bookings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookingsViewModel_HiltModules {
  private BookingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean itself is not inspected; adding the entry under this key is what matters.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(BookingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method has no body. Dagger binds the existing BookingsViewModel binding under the
     * ViewModel type, using the same key as KeyModule.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(BookingsViewModel.class)
    public abstract ViewModel binds(BookingsViewModel vm);
  }
}
