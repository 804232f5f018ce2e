/*
 * Builds a ClientManagementViewModel from a single BindingRepository provider. get resolves the
 * provider on each call, and newInstance constructs the view model directly from a repository the
 * caller supplies.
 */
package com.talrilio.mobile.feature.client;

import com.talrilio.mobile.data.repository.BindingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClientManagementViewModel_Factory implements Factory<ClientManagementViewModel> {
  private final Provider<BindingRepository> bindingRepositoryProvider;

  private ClientManagementViewModel_Factory(
      Provider<BindingRepository> bindingRepositoryProvider) {
    this.bindingRepositoryProvider = bindingRepositoryProvider;
  }

  @Override
  public ClientManagementViewModel get() {
    // Each get yields a new view model. Whether the repository is shared depends on the provider's
    // scope.
    return newInstance(bindingRepositoryProvider.get());
  }

  public static ClientManagementViewModel_Factory create(
      Provider<BindingRepository> bindingRepositoryProvider) {
    return new ClientManagementViewModel_Factory(bindingRepositoryProvider);
  }

  public static ClientManagementViewModel newInstance(BindingRepository bindingRepository) {
    return new ClientManagementViewModel(bindingRepository);
  }
}
