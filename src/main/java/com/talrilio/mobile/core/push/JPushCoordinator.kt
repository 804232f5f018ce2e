/*
 * Connects the JPush SDK to the app's push contract. initialize starts the SDK once on the IO
 * dispatcher, and getRegistrationId calls it before polling for the id. handleIntent reads a
 * message id from an opened notification's extras and stores it in a state flow. It stays there
 * until clearPendingMessage empties it.
 */
package com.talrilio.mobile.core.push

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import cn.jpush.android.api.JPushInterface
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

@Singleton
class JPushCoordinator @Inject constructor(
    @ApplicationContext private val context: Context,
) : PushCoordinator {
    /**
     * Set only after init returns, so if init throws the flag stays false and the next call tries
     * again.
     */
    @Volatile
    private var initialized = false
    /**
     * Holds at most one message id. A newer intent overwrites it.
     */
    private val _pendingMessageId = MutableStateFlow<String?>(null)
    override val pendingMessageId: StateFlow<String?> = _pendingMessageId.asStateFlow()

    override suspend fun initialize() {
        if (initialized) return
        withContext(Dispatchers.IO) {
            JPushInterface.setDebugMode(false)
            JPushInterface.init(context)
        }
        Log.i(PUSH_LOG_TAG, "JPush SDK initialized.")
        initialized = true
    }

    override suspend fun getRegistrationId(): String {
        initialize()
        // Poll up to 10 times, 500 ms apart, before falling back to a device-derived id.
        val registrationId = withContext(Dispatchers.IO) {
            // Worst case is ten reads and ten 500 ms delays, about 5 s, before the fallback is
            // used.
            repeat(10) {
                val id = JPushInterface.getRegistrationID(context)
                if (!id.isNullOrBlank()) {
                    // Exits only the withContext block, making the id its result.
                    return@withContext id
                }
                delay(500)
            }
            fallbackRegistrationId()
        }
        Log.d(PUSH_LOG_TAG, "Resolved registration id: $registrationId")
        return registrationId
    }

    override fun handleIntent(intent: Intent?) {
        val messageId = extractSentinelMessageId(intent?.extras)
        Log.d(PUSH_LOG_TAG, "handleIntent received action=${intent?.action ?: "<none>"} message_id=${messageId ?: "<none>"}")
        // An intent with no id leaves any stored id in place instead of clearing it.
        if (!messageId.isNullOrBlank()) {
            _pendingMessageId.value = messageId
        }
    }

    override fun clearPendingMessage() {
        Log.d(PUSH_LOG_TAG, "Pending push message consumed.")
        _pendingMessageId.value = null
    }

    private fun fallbackRegistrationId(): String {
        // Example: model "Pixel 7 Pro" on SDK 34 gives "sentinel-pixel-7-pro-34".
        val suffix = Build.MODEL.replace("\\s+".toRegex(), "-").lowercase()
        return "sentinel-$suffix-${Build.VERSION.SDK_INT}"
    }
}
