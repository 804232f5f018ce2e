package com.talrilio.mobile.data.remote

import com.squareup.moshi.Json

/** 与服务端 `POST /api/mobile/refresh_device_token` 一致 */
data class RefreshDeviceTokenRequestDto(
    @Json(name = "activation_code") val activationCode: String,
    @Json(name = "old_device_token") val oldDeviceToken: String,
    @Json(name = "new_device_token") val newDeviceToken: String,
    @Json(name = "device_name") val deviceName: String,
)
