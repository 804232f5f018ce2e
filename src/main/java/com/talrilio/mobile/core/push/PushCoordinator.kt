/*
 * Contract for push setup, registration lookup, and tracking a message id from a notification
 * until the app consumes it.
 */
package com.talrilio.mobile.core.push

import android.content.Intent
import kotlinx.coroutines.flow.StateFlow

interface PushCoordinator {
    val pendingMessageId: StateFlow<String?>

    suspend fun initialize()
    suspend fun getRegistrationId(): String
    fun handleIntent(intent: Intent?)
    fun clearPendingMessage()
}

/**
 * Log tag shared by the push code.
 */
const val PUSH_LOG_TAG = "SentinelPush"
