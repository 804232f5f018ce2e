/*
 * Supplies BindViewModel instances by taking one value from each of four providers and passing
 * them to the view model's constructor. create stores the providers once, and get resolves all
 * four again on every call, so each get builds a new view model. Whether the dependencies it
 * receives are shared or fresh depends on how each provider is scoped. newInstance is the direct
 * constructor path for callers that already hold the dependencies.
 */
package com.talrilio.mobile.feature.bind;

import com.talrilio.mobile.core.network.ServerUrlResolver;
import com.talrilio.mobile.core.push.PushCoordinator;
import com.talrilio.mobile.core.qr.BindQrParser;
import com.talrilio.mobile.data.repository.BindingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BindViewModel_Factory implements Factory<BindViewModel> {
  private final Provider<BindingRepository> bindingRepositoryProvider;

  private final Provider<PushCoordinator> pushCoordinatorProvider;

  private final Provider<BindQrParser> bindQrParserProvider;

  private final Provider<ServerUrlResolver> serverUrlResolverProvider;

  /**
   * The constructor is private, so instances come only through create.
   */
  private BindViewModel_Factory(Provider<BindingRepository> bindingRepositoryProvider,
      Provider<PushCoordinator> pushCoordinatorProvider,
      Provider<BindQrParser> bindQrParserProvider,
      Provider<ServerUrlResolver> serverUrlResolverProvider) {
    this.bindingRepositoryProvider = bindingRepositoryProvider;
    this.pushCoordinatorProvider = pushCoordinatorProvider;
    this.bindQrParserProvider = bindQrParserProvider;
    this.serverUrlResolverProvider = serverUrlResolverProvider;
  }

  @Override
  public BindViewModel get() {
    // Providers are read in the constructor's parameter order. If the BindViewModel constructor
    // changes, this call and newInstance must change with it.
    return newInstance(bindingRepositoryProvider.get(), pushCoordinatorProvider.get(), bindQrParserProvider.get(), serverUrlResolverProvider.get());
  }

  public static BindViewModel_Factory create(
      Provider<BindingRepository> bindingRepositoryProvider,
      Provider<PushCoordinator> pushCoordinatorProvider,
      Provider<BindQrParser> bindQrParserProvider,
      Provider<ServerUrlResolver> serverUrlResolverProvider) {
    return new BindViewModel_Factory(bindingRepositoryProvider, pushCoordinatorProvider, bindQrParserProvider, serverUrlResolverProvider);
  }

  public static BindViewModel newInstance(BindingRepository bindingRepository,
      PushCoordinator pushCoordinator, BindQrParser bindQrParser,
      ServerUrlResolver serverUrlResolver) {
    return new BindViewModel(bindingRepository, pushCoordinator, bindQrParser, serverUrlResolver);
  }
}
