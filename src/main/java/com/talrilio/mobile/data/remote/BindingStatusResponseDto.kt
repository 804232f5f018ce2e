/*
 * Holds a binding-status reply read with Moshi, mapping snake_case JSON keys to properties; absent
 * values default to false or null.
 */
package com.talrilio.mobile.data.remote

import com.squareup.moshi.Json

data class BindingStatusResponseDto(
    @Json(name = "is_bound") val isBound: Boolean = false,
    @Json(name = "binding_id") val bindingId: String? = null,
    @Json(name = "client_name") val clientName: String? = null,
    @Json(name = "device_name") val deviceName: String? = null,
    @Json(name = "bound_at") val boundAt: String? = null
)
