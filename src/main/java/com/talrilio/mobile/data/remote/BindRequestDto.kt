/*
 * Request body that binds this device, carrying the bind token, activation code and push details
 * under snake_case keys.
 */
package com.talrilio.mobile.data.remote

import com.squareup.moshi.Json

data class BindRequestDto(
    @Json(name = "bind_token") val bindToken: String,
    @Json(name = "activation_code") val activationCode: String,
    @Json(name = "device_token") val deviceToken: String,
    @Json(name = "push_channel") val pushChannel: String,
    @Json(name = "device_name") val deviceName: String,
)
