/*
 * Registers BookingDetailViewModel for Hilt's ViewModel lookup. KeyModule contributes the class
 * key to the key set, and BindsModule maps that same key to the instance as a ViewModel. The
 * private constructor leaves the outer class as a holder only.
 */
package io.mitetra.android.ui.bookings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BookingDetailViewModel_HiltModules {
  private BookingDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true is a placeholder value; the key set is built from which keys exist.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(BookingDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract binding reuses BookingDetailViewModel's own construction and only widens its
     * type to ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(BookingDetailViewModel.class)
    public abstract ViewModel binds(BookingDetailViewModel vm);
  }
}
