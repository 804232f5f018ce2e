/*
 * Creates MessageDetailViewModel instances from a SavedStateHandle provider and a
 * MessageRepository provider. create stores both providers, and get resolves them on each call and
 * hands them to newInstance, so every get yields a new view model. newInstance builds one directly
 * when both values are already at hand.
 */
package com.talrilio.mobile.feature.message;

import androidx.lifecycle.SavedStateHandle;

import com.talrilio.mobile.data.repository.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageDetailViewModel_Factory implements Factory<MessageDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private MessageDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MessageRepository> messageRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
  }

  @Override
  public MessageDetailViewModel get() {
    // The handle is resolved first because it is the constructor's first parameter, and the
    // repository second. Reordering either side alone would not match the constructor.
    return newInstance(savedStateHandleProvider.get(), messageRepositoryProvider.get());
  }

  public static MessageDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MessageRepository> messageRepositoryProvider) {
    return new MessageDetailViewModel_Factory(savedStateHandleProvider, messageRepositoryProvider);
  }

  public static MessageDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      MessageRepository messageRepository) {
    return new MessageDetailViewModel(savedStateHandle, messageRepository);
  }
}
