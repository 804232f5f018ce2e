/*
 * Hilt module that binds the repository and push interfaces to their concrete classes. Each
 * binding is a singleton, so every injection point shares one implementation instance.
 */
package com.talrilio.mobile.di

import com.talrilio.mobile.core.push.JPushCoordinator
import com.talrilio.mobile.core.push.PushCoordinator
import com.talrilio.mobile.data.repository.BindingRepository
import com.talrilio.mobile.data.repository.BindingRepositoryImpl
import com.talrilio.mobile.data.repository.MessageRepository
import com.talrilio.mobile.data.repository.MessageRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class BindingModule {

    @Binds
    @Singleton
    abstract fun bindBindingRepository(impl: BindingRepositoryImpl): BindingRepository

    @Binds
    @Singleton
    abstract fun bindMessageRepository(impl: MessageRepositoryImpl): MessageRepository

    /**
     * Any class that injects PushCoordinator receives the one JPushCoordinator instance.
     */
    @Binds
    @Singleton
    abstract fun bindPushCoordinator(impl: JPushCoordinator): PushCoordinator
}
