/*
 * Groups the codes, device token, names and server address of one binding.
 */
package com.talrilio.mobile.domain.model

data class BindingSession(
    val activationCode: String,
    val bindingId: String,
    val deviceToken: String,
    val deviceName: String,
    val clientName: String,
    val serverUrl: String,
    val boundAt: String
)
