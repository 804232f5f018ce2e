/*
 * Exposes the system ConnectivityManager by passing the supplied Context to the
 * provideConnectivityManager method of the AppModule singleton.
 */
package com.talrilio.mobile.di;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * 提供系统连接管理器
 */
public final class AppModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  /**
   * The Context is read from this provider on each get.
   */
  private final Provider<Context> ctxProvider;

  private AppModule_ProvideConnectivityManagerFactory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(ctxProvider.get());
  }

  public static AppModule_ProvideConnectivityManagerFactory create(Provider<Context> ctxProvider) {
    return new AppModule_ProvideConnectivityManagerFactory(ctxProvider);
  }

  public static ConnectivityManager provideConnectivityManager(Context ctx) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null manager.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConnectivityManager(ctx));
  }
}
