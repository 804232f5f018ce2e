/*
 * Wraps KeyModule's constant true as a Factory of Boolean. create returns one shared instance,
 * which InstanceHolder builds on first use, and get and provide both forward to KeyModule.
 */
package com.talrilio.mobile.feature.message;

import dagger.internal.Factory;

public final class MessageDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessageDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessageDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MessageDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
