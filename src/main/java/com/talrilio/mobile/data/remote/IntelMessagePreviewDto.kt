package com.talrilio.mobile.data.remote

import com.squareup.moshi.Json

/** 消息列表的预览项 */
data class IntelMessagePreviewDto(
    val id: String,
    @Json(name = "intel_id") val intelId: String,
    val level: String,
    val title: String,
    val summary: String? = null,
    val category: String? = null,
    @Json(name = "source_site") val sourceSite: String? = null,
    @Json(name = "source_url") val sourceUrl: String? = null,
    @Json(name = "is_read") val isRead: Boolean = false,
    @Json(name = "created_at") val createdAt: String,
    @Json(name = "expires_at") val expiresAt: String? = null,
)
