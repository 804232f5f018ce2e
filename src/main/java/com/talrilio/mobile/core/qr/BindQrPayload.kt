package com.talrilio.mobile.core.qr

/**
 * A bind QR that passed BindQrParser's checks: the three required fields are non-blank, and
 * expiresIn and version are positive when present.
 */
data class BindQrPayload(
    val bindToken: String,
    val activationCode: String,
    val serverUrl: String,
    val clientName: String?,
    val expiresIn: Int?,
    val version: Int?,
)
