/*
 * Pairs an ok flag, false by default, with a nullable message detail.
 */
package com.talrilio.mobile.data.remote

data class IntelDetailResponseDto(
    val ok: Boolean = false,
    val message: IntelMessageDetailDto?
)
