/*
 * Hands out the IntelMessageDetailDao by passing the graph's SentinelDatabase to
 * AppModule.INSTANCE.provideMessageDetailDao. The pattern matches the message DAO factory, with
 * the same database type.
 */
package com.talrilio.mobile.di;

import com.talrilio.mobile.data.local.IntelMessageDetailDao;
import com.talrilio.mobile.data.local.SentinelDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * 提供消息详情表 DAO
 */
public final class AppModule_ProvideMessageDetailDaoFactory implements Factory<IntelMessageDetailDao> {
  private final Provider<SentinelDatabase> databaseProvider;

  private AppModule_ProvideMessageDetailDaoFactory(Provider<SentinelDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public IntelMessageDetailDao get() {
    // The database is resolved on each call before the DAO is requested from it.
    return provideMessageDetailDao(databaseProvider.get());
  }

  public static AppModule_ProvideMessageDetailDaoFactory create(
      Provider<SentinelDatabase> databaseProvider) {
    return new AppModule_ProvideMessageDetailDaoFactory(databaseProvider);
  }

  public static IntelMessageDetailDao provideMessageDetailDao(SentinelDatabase database) {
    // Throws if the module returns null, so MessageRepositoryImpl's detail DAO argument is never
    // null when built through this path.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMessageDetailDao(database));
  }
}
