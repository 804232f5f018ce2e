/*
 * Assembles MessageRepositoryImpl from five dependencies: the remote API factory, the binding
 * repository, the DAOs for message rows and message details, and the preference store. create
 * captures the providers once, and each get reads them and forwards the values to newInstance in
 * constructor order. The repository receives BindingRepository by its interface type, so it gets
 * whichever implementation the graph binds to that type.
 */
package com.talrilio.mobile.data.repository;

import com.talrilio.mobile.core.storage.AppPreferencesDataSource;
import com.talrilio.mobile.data.local.IntelMessageDao;
import com.talrilio.mobile.data.local.IntelMessageDetailDao;
import com.talrilio.mobile.data.remote.SentinelApiFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageRepositoryImpl_Factory implements Factory<MessageRepositoryImpl> {
  private final Provider<SentinelApiFactory> apiFactoryProvider;

  /**
   * Typed by the interface rather than BindingRepositoryImpl, so this factory does not depend on a
   * particular implementation.
   */
  private final Provider<BindingRepository> bindingRepositoryProvider;

  private final Provider<IntelMessageDao> messageDaoProvider;

  private final Provider<IntelMessageDetailDao> detailDaoProvider;

  private final Provider<AppPreferencesDataSource> preferencesProvider;

  private MessageRepositoryImpl_Factory(Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<BindingRepository> bindingRepositoryProvider,
      Provider<IntelMessageDao> messageDaoProvider,
      Provider<IntelMessageDetailDao> detailDaoProvider,
      Provider<AppPreferencesDataSource> preferencesProvider) {
    this.apiFactoryProvider = apiFactoryProvider;
    this.bindingRepositoryProvider = bindingRepositoryProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.detailDaoProvider = detailDaoProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MessageRepositoryImpl get() {
    // Every provider's get runs here, so a failure building any dependency, such as the database
    // behind either DAO, surfaces when the repository is requested.
    return newInstance(apiFactoryProvider.get(), bindingRepositoryProvider.get(), messageDaoProvider.get(), detailDaoProvider.get(), preferencesProvider.get());
  }

  public static MessageRepositoryImpl_Factory create(
      Provider<SentinelApiFactory> apiFactoryProvider,
      Provider<BindingRepository> bindingRepositoryProvider,
      Provider<IntelMessageDao> messageDaoProvider,
      Provider<IntelMessageDetailDao> detailDaoProvider,
      Provider<AppPreferencesDataSource> preferencesProvider) {
    return new MessageRepositoryImpl_Factory(apiFactoryProvider, bindingRepositoryProvider, messageDaoProvider, detailDaoProvider, preferencesProvider);
  }

  /**
   * Takes ready objects in the same order as the constructor and needs no providers.
   */
  public static MessageRepositoryImpl newInstance(SentinelApiFactory apiFactory,
      BindingRepository bindingRepository, IntelMessageDao messageDao,
      IntelMessageDetailDao detailDao, AppPreferencesDataSource preferences) {
    return new MessageRepositoryImpl(apiFactory, bindingRepository, messageDao, detailDao, preferences);
  }
}
