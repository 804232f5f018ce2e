/*
 * Fields read from the JSON extras of a JPush notification.
 */
package com.talrilio.mobile.core.push

import com.squareup.moshi.Json

internal data class PushExtrasPayload(
    @Json(name = "message_id") val messageId: String? = null,
    @Json(name = "messageId") val legacyMessageId: String? = null,
    @Json(name = "action") val action: String? = null,
)
