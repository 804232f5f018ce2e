/*
 * Handles JPush callbacks. Opening a notification launches MainActivity and passes along a message
 * id read from the notification extras. A custom message whose action equals
 * PUSH_ACTION_FORCE_UNBIND clears the message cache and then the binding session on a background
 * coroutine. Those repositories are looked up from the Hilt singleton component through
 * ForceUnbindEntryPoint rather than injected.
 */
package com.talrilio.mobile.core.push

import android.content.Context
import android.content.Intent
import android.util.Log
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.talrilio.mobile.app.MainActivity
import com.talrilio.mobile.data.repository.BindingRepository
import com.talrilio.mobile.data.repository.MessageRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SentinelJPushMessageReceiver : JPushMessageReceiver() {

    /**
     * Each receiver instance has its own scope. SupervisorJob keeps one failed launch from
     * cancelling later ones, and Dispatchers.IO keeps repository work off the calling thread.
     */
    private val receiverScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        super.onNotifyMessageOpened(context, message)
        val messageId = extractSentinelMessageId(message.notificationExtras)
        Log.i(PUSH_LOG_TAG, "Notification opened from JPush with message_id=${messageId ?: "<none>"}")
        openMainActivity(context, messageId)
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        super.onMessage(context, customMessage)
        val action = extractAction(customMessage.extra)
        Log.d(PUSH_LOG_TAG, "Custom JPush message received: action=$action")
        // Any other action is logged and otherwise ignored.
        if (action == PUSH_ACTION_FORCE_UNBIND) {
            handleForceUnbind(context)
        }
    }

    private fun handleForceUnbind(context: Context) {
        Log.i(PUSH_LOG_TAG, "Force unbind received from server, clearing local binding and cache")
        val appContext = context.applicationContext
        // The entry point is resolved from the application context before launching, so the
        // coroutine captures only the entry point and not the receiver's context.
        val entryPoint = EntryPointAccessors.fromApplication(
            appContext,
            ForceUnbindEntryPoint::class.java,
        )
        receiverScope.launch {
            // The cache is cleared before the binding. If clearCache throws, clearBindingSession
            // is skipped and the error is only logged, so the binding stays in place.
            runCatching {
                entryPoint.messageRepository().clearCache()
                entryPoint.bindingRepository().clearBindingSession()
                Log.i(PUSH_LOG_TAG, "Force unbind completed: binding and cache cleared")
            }.onFailure { error ->
                Log.e(PUSH_LOG_TAG, "Force unbind failed", error)
            }
        }
    }

    private fun openMainActivity(context: Context, messageId: String?) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of stacking a new
            // copy. NEW_TASK is needed because the start comes from a non-activity context.
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK,
            )
            // Blank ids are dropped, so MainActivity gets a message_id extra only when it has
            // content.
            if (!messageId.isNullOrBlank()) {
                putExtra("message_id", messageId)
            }
        }
        context.startActivity(intent)
    }

    /**
     * Lets the receiver fetch both repositories from the singleton graph without constructor
     * injection.
     */
    @InstallIn(SingletonComponent::class)
    @EntryPoint
    interface ForceUnbindEntryPoint {
        fun messageRepository(): MessageRepository
        fun bindingRepository(): BindingRepository
    }
}
