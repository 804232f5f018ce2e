/*
 * Hands out the IntelMessageDao by passing the SentinelDatabase from the graph to
 * AppModule.INSTANCE.provideMessageDao. The database provider is read on every get.
 */
package com.talrilio.mobile.di;

import com.talrilio.mobile.data.local.IntelMessageDao;
import com.talrilio.mobile.data.local.SentinelDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * 提供情报消息表 DAO
 */
public final class AppModule_ProvideMessageDaoFactory implements Factory<IntelMessageDao> {
  private final Provider<SentinelDatabase> databaseProvider;

  private AppModule_ProvideMessageDaoFactory(Provider<SentinelDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public IntelMessageDao get() {
    // Requesting the DAO first requires the database, so any failure opening it appears here.
    return provideMessageDao(databaseProvider.get());
  }

  public static AppModule_ProvideMessageDaoFactory create(
      Provider<SentinelDatabase> databaseProvider) {
    return new AppModule_ProvideMessageDaoFactory(databaseProvider);
  }

  public static IntelMessageDao provideMessageDao(SentinelDatabase database) {
    // A null return from the module method throws here, so a null DAO never reaches consumers such
    // as MessageRepositoryImpl.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMessageDao(database));
  }
}
