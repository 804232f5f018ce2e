package com.talrilio.mobile.data.remote

import com.squareup.moshi.Json

/**
 * All fields except ok are nullable, and ok defaults to false, so callers check them before use;
 * mobileAccessToken also defaults to null.
 */
data class BindResponseDto(
    val ok: Boolean = false,
    @Json(name = "binding_id") val bindingId: String?,
    @Json(name = "activation_code") val activationCode: String?,
    @Json(name = "device_name") val deviceName: String?,
    @Json(name = "client_name") val clientName: String?,
    @Json(name = "server_time") val serverTime: String?,
    @Json(name = "mobile_access_token") val mobileAccessToken: String? = null,
)
