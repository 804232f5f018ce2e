/*
 * Builds a SentinelApiFactory from an OkHttpClient and a Moshi instance. The graph calls create
 * once with two providers. Each later get reads both providers afresh and passes the values to
 * newInstance, which calls the constructor directly, so every get yields a separate
 * SentinelApiFactory object.
 */
package com.talrilio.mobile.data.remote;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class SentinelApiFactory_Factory implements Factory<SentinelApiFactory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private SentinelApiFactory_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public SentinelApiFactory get() {
    // Argument order matches the constructor: the HTTP client first, then Moshi.
    return newInstance(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static SentinelApiFactory_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    return new SentinelApiFactory_Factory(okHttpClientProvider, moshiProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold both dependencies.
   */
  public static SentinelApiFactory newInstance(OkHttpClient okHttpClient, Moshi moshi) {
    return new SentinelApiFactory(okHttpClient, moshi);
  }
}
