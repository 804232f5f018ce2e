package com.talrilio.mobile.feature.bind;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder for the two modules that register BindViewModel; never instantiated.
 */
public final class BindViewModel_HiltModules {
  private BindViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts BindViewModel into the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BindViewModel.class)
    public abstract ViewModel binds(BindViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks BindViewModel as a key in the boolean map; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BindViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
