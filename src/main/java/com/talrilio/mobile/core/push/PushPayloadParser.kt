/*
 * Reads the message id and the action from push payloads. The Bundle overload checks plain extras
 * first and then parses the JPush extras JSON with a single shared Moshi adapter.
 */
package com.talrilio.mobile.core.push

import android.os.Bundle
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

const val PUSH_ACTION_FORCE_UNBIND = "force_unbind"

private val pushExtrasAdapter = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()
    .adapter(PushExtrasPayload::class.java)

fun extractSentinelMessageId(extras: Bundle?): String? {
    if (extras == null) return null
    // "message_id" is preferred. "messageId" is read only when the first key is missing.
    val directMessageId = extras.getString("message_id") ?: extras.getString("messageId")
    if (!directMessageId.isNullOrBlank()) return directMessageId
    // Reached when both direct keys are missing or blank, so the id comes from the JSON string.
    return extractSentinelMessageId(extras.getString("cn.jpush.android.EXTRA"))
}

fun extractSentinelMessageId(extrasJson: String?): String? {
    if (extrasJson.isNullOrBlank()) return null
    // Malformed JSON, or JSON that parses to null, yields null instead of throwing.
    val payload = runCatching { pushExtrasAdapter.fromJson(extrasJson) }.getOrNull() ?: return null
    return when {
        !payload.messageId.isNullOrBlank() -> payload.messageId
        !payload.legacyMessageId.isNullOrBlank() -> payload.legacyMessageId
        else -> null
    }
}

/** Extracts the push `action` field, e.g. `force_unbind`, from the JPush extras JSON. */
fun extractAction(extrasJson: String?): String? {
    if (extrasJson.isNullOrBlank()) return null
    val payload = runCatching { pushExtrasAdapter.fromJson(extrasJson) }.getOrNull() ?: return null
    // A blank action is reported as null.
    return payload.action?.takeIf { it.isNotBlank() }
}
