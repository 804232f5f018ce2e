/*
 * Moshi model for an announcement from the server, with snake_case JSON keys mapped through @Json.
 */
package com.talrilio.mobile.data.remote

import com.squareup.moshi.Json

/**
 * Every field except id and title has a declared default, such as targetPlatform "all" and
 * isActive true.
 */
data class AnnouncementDto(
    val id: String,
    val title: String,
    val content: String? = null,
    val type: String = "announcement",
    val priority: Int = 0,
    @Json(name = "is_active") val isActive: Boolean = true,
    @Json(name = "start_time") val startTime: String? = null,
    @Json(name = "end_time") val endTime: String? = null,
    @Json(name = "target_platform") val targetPlatform: String = "all",
    @Json(name = "created_at") val createdAt: String? = null,
)
