/*
 * Pairs an ok flag with message previews, which default to an empty list.
 */
package com.talrilio.mobile.data.remote

data class IntelListResponseDto(
    val ok: Boolean = false,
    val messages: List<IntelMessagePreviewDto> = emptyList()
)
