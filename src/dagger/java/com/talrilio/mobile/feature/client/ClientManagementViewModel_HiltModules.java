package com.talrilio.mobile.feature.client;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder for the two modules that register ClientManagementViewModel; never instantiated.
 */
public final class ClientManagementViewModel_HiltModules {
  private ClientManagementViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts ClientManagementViewModel into the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ClientManagementViewModel.class)
    public abstract ViewModel binds(ClientManagementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks ClientManagementViewModel as a key in the boolean map; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ClientManagementViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
