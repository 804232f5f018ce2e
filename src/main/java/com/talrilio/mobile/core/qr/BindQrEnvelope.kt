/*
 * Mirrors the raw bind QR JSON with every field nullable and defaulted. Moshi therefore accepts
 * partial input and leaves it to BindQrParser to decide what is missing. The token field is read
 * as a fallback for bind_token.
 */
package com.talrilio.mobile.core.qr

import com.squareup.moshi.Json

internal data class BindQrEnvelope(
    val type: String? = null,
    @Json(name = "bind_token")
    val bindToken: String? = null,
    @Json(name = "token")
    val legacyToken: String? = null,
    @Json(name = "activation_code")
    val activationCode: String? = null,
    @Json(name = "server_url")
    val serverUrl: String? = null,
    @Json(name = "client_name")
    val clientName: String? = null,
    @Json(name = "expires_in")
    val expiresIn: Int? = null,
    val version: Int? = null,
)
