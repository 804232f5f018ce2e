/*
 * Creates AboutViewModel from the remote API factory and the binding repository. The map entries
 * in AboutViewModel_HiltModules refer to the view model only by its class key. The instance itself
 * is constructed here: get resolves both providers and hands them to newInstance.
 */
package com.talrilio.mobile.feature.about;

import com.talrilio.mobile.data.remote.SentinelApiFactory;
import com.talrilio.mobile.data.repository.BindingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  private final Provider<SentinelApiFactory> apiFactoryProvider;

  private final Provider<BindingRepository> bindingRepositoryProvider;

  private AboutViewModel_Factory(Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<BindingRepository> bindingRepositoryProvider) {
    this.apiFactoryProvider = apiFactoryProvider;
    this.bindingRepositoryProvider = bindingRepositoryProvider;
  }

  @Override
  public AboutViewModel get() {
    // Both dependencies are resolved each time, so every get yields a fresh view model object.
    return newInstance(apiFactoryProvider.get(), bindingRepositoryProvider.get());
  }

  public static AboutViewModel_Factory create(Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<BindingRepository> bindingRepositoryProvider) {
    return new AboutViewModel_Factory(apiFactoryProvider, bindingRepositoryProvider);
  }

  /**
   * Direct construction path. Parameter order must stay in step with the AboutViewModel
   * constructor.
   */
  public static AboutViewModel newInstance(SentinelApiFactory apiFactory,
      BindingRepository bindingRepository) {
    return new AboutViewModel(apiFactory, bindingRepository);
  }
}
