/*
 * Builds StartupViewModel instances from a connectivity manager, an API factory and app
 * preferences, each held behind its own Provider. create only stores the providers. get() resolves
 * all three in constructor order and hands them to newInstance, which calls the constructor
 * directly.
 */
package com.talrilio.mobile.feature.splash;

import android.net.ConnectivityManager;

import com.talrilio.mobile.core.storage.AppPreferencesDataSource;
import com.talrilio.mobile.data.remote.SentinelApiFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartupViewModel_Factory implements Factory<StartupViewModel> {
  /**
   * Providers are resolved again on every get() call, so one factory instance can build several
   * view models.
   */
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<SentinelApiFactory> apiFactoryProvider;

  private final Provider<AppPreferencesDataSource> preferencesProvider;

  private StartupViewModel_Factory(Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<AppPreferencesDataSource> preferencesProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.apiFactoryProvider = apiFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StartupViewModel get() {
    // The order must match the constructor: connectivity manager, then API factory, then
    // preferences.
    return newInstance(connectivityManagerProvider.get(), apiFactoryProvider.get(), preferencesProvider.get());
  }

  public static StartupViewModel_Factory create(Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<AppPreferencesDataSource> preferencesProvider) {
    return new StartupViewModel_Factory(connectivityManagerProvider, apiFactoryProvider, preferencesProvider);
  }

  /**
   * Can be called with plain dependencies when no providers are available.
   */
  public static StartupViewModel newInstance(ConnectivityManager connectivityManager,
      SentinelApiFactory apiFactory, AppPreferencesDataSource preferences) {
    return new StartupViewModel(connectivityManager, apiFactory, preferences);
  }
}
