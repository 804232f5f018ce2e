/*
 * Registers BindViewModel with Hilt's view model map in two parts. BindsModule, in the view model
 * component, maps the class key to the injected instance. KeyModule, in the activity-retained
 * component, puts the same key into a key set.
 */
package com.talrilio.mobile.feature.bind;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BindViewModel_HiltModules {
  private BindViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BindViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BindViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BindViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean carries no meaning. Only the key's presence in the set matters.
      return true;
    }
  }
}
