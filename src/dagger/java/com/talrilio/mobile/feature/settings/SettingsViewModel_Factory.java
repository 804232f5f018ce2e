/*
 * Builds SettingsViewModel instances for the dependency graph. The factory holds one Provider per
 * constructor argument, and get() pulls a value from each provider and passes them to newInstance.
 * create only wraps the providers, so no dependency is looked up until get() is called.
 */
package com.talrilio.mobile.feature.settings;

import com.talrilio.mobile.core.push.PushCoordinator;
import com.talrilio.mobile.data.repository.BindingRepository;
import com.talrilio.mobile.data.repository.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Providers are stored rather than values, so each get() asks them again; whether that returns a
   * shared or a new object depends on each provider's own scoping.
   */
  private final Provider<BindingRepository> bindingRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<PushCoordinator> pushCoordinatorProvider;

  private SettingsViewModel_Factory(Provider<BindingRepository> bindingRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<PushCoordinator> pushCoordinatorProvider) {
    this.bindingRepositoryProvider = bindingRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.pushCoordinatorProvider = pushCoordinatorProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The argument order must match newInstance: binding repository, then message repository, then
    // push coordinator.
    return newInstance(bindingRepositoryProvider.get(), messageRepositoryProvider.get(), pushCoordinatorProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<BindingRepository> bindingRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<PushCoordinator> pushCoordinatorProvider) {
    return new SettingsViewModel_Factory(bindingRepositoryProvider, messageRepositoryProvider, pushCoordinatorProvider);
  }

  /**
   * Calls the constructor directly, so callers that already hold the three dependencies can build
   * the view model without any providers.
   */
  public static SettingsViewModel newInstance(BindingRepository bindingRepository,
      MessageRepository messageRepository, PushCoordinator pushCoordinator) {
    return new SettingsViewModel(bindingRepository, messageRepository, pushCoordinator);
  }
}
