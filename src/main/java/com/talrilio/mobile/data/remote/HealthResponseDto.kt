/*
 * Holds a health reply; status and version default to empty strings.
 */
package com.talrilio.mobile.data.remote

data class HealthResponseDto(
    val status: String = "",
    val version: String = ""
)
