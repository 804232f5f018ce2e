/*
 * Supplies BindingRepositoryImpl built from three dependencies: a SentinelApiFactory, the
 * preference store and a server URL resolver. create captures the three providers once. get
 * resolves them in constructor order and hands them to newInstance, which calls the constructor
 * directly. Every get therefore returns a new repository object, while the dependencies inside it
 * are whatever the providers return.
 */
package com.talrilio.mobile.data.repository;

import com.talrilio.mobile.core.network.ServerUrlResolver;
import com.talrilio.mobile.core.storage.AppPreferencesDataSource;
import com.talrilio.mobile.data.remote.SentinelApiFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BindingRepositoryImpl_Factory implements Factory<BindingRepositoryImpl> {
  private final Provider<SentinelApiFactory> apiFactoryProvider;

  private final Provider<AppPreferencesDataSource> preferencesProvider;

  private final Provider<ServerUrlResolver> serverUrlResolverProvider;

  private BindingRepositoryImpl_Factory(Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<AppPreferencesDataSource> preferencesProvider,
      Provider<ServerUrlResolver> serverUrlResolverProvider) {
    this.apiFactoryProvider = apiFactoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.serverUrlResolverProvider = serverUrlResolverProvider;
  }

  @Override
  public BindingRepositoryImpl get() {
    // Providers are read left to right, so a failure building the API factory surfaces before
    // preferences or the resolver are touched. The three parameter types all differ, so passing
    // them in the wrong order would not compile.
    return newInstance(apiFactoryProvider.get(), preferencesProvider.get(), serverUrlResolverProvider.get());
  }

  public static BindingRepositoryImpl_Factory create(
      Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<AppPreferencesDataSource> preferencesProvider,
      Provider<ServerUrlResolver> serverUrlResolverProvider) {
    return new BindingRepositoryImpl_Factory(apiFactoryProvider, preferencesProvider, serverUrlResolverProvider);
  }

  /**
   * Takes ready objects in constructor order, with no providers involved.
   */
  public static BindingRepositoryImpl newInstance(SentinelApiFactory apiFactory,
      AppPreferencesDataSource preferences, ServerUrlResolver serverUrlResolver) {
    return new BindingRepositoryImpl(apiFactory, preferences, serverUrlResolver);
  }
}
