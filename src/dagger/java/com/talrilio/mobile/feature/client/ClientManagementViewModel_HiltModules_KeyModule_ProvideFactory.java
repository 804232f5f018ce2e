/*
 * Wraps KeyModule's constant true as a Factory of Boolean. create returns one shared instance,
 * built lazily the first time InstanceHolder is used, and both get and provide forward to
 * KeyModule.
 */
package com.talrilio.mobile.feature.client;

import dagger.internal.Factory;

public final class ClientManagementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ClientManagementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ClientManagementViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ClientManagementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClientManagementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
