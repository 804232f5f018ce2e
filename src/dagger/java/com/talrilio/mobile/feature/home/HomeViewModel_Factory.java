/*
 * Creates HomeViewModel instances from three providers: a message repository, an API factory and a
 * binding repository. create captures the providers, and each get resolves all three and calls
 * newInstance, which passes them straight to the constructor. Every get returns a new view model.
 */
package com.talrilio.mobile.feature.home;

import com.talrilio.mobile.data.remote.SentinelApiFactory;
import com.talrilio.mobile.data.repository.BindingRepository;
import com.talrilio.mobile.data.repository.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<SentinelApiFactory> apiFactoryProvider;

  private final Provider<BindingRepository> bindingRepositoryProvider;

  private HomeViewModel_Factory(Provider<MessageRepository> messageRepositoryProvider,
      Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<BindingRepository> bindingRepositoryProvider) {
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.apiFactoryProvider = apiFactoryProvider;
    this.bindingRepositoryProvider = bindingRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Arguments are resolved in the constructor's order of message repository, API factory, then
    // binding repository. That order must track any change to HomeViewModel's constructor.
    return newInstance(messageRepositoryProvider.get(), apiFactoryProvider.get(), bindingRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<BindingRepository> bindingRepositoryProvider) {
    return new HomeViewModel_Factory(messageRepositoryProvider, apiFactoryProvider, bindingRepositoryProvider);
  }

  public static HomeViewModel newInstance(MessageRepository messageRepository,
      SentinelApiFactory apiFactory, BindingRepository bindingRepository) {
    return new HomeViewModel(messageRepository, apiFactory, bindingRepository);
  }
}
