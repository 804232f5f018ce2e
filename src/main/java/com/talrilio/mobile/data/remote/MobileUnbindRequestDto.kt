package com.talrilio.mobile.data.remote

import com.squareup.moshi.Json

/** 与服务端 `POST /api/mobile/unbind` 一致 */
data class MobileUnbindRequestDto(
    @Json(name = "activation_code") val activationCode: String,
    @Json(name = "device_token") val deviceToken: String,
    @Json(name = "binding_id") val bindingId: String,
)
