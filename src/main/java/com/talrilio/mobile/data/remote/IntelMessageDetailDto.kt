package com.talrilio.mobile.data.remote

import com.squareup.moshi.Json

/** 消息详情的完整数据 */
data class IntelMessageDetailDto(
    val id: String,
    @Json(name = "intel_id") val intelId: String,
    val level: String,
    val category: String? = null,
    @Json(name = "source_site") val sourceSite: String? = null,
    @Json(name = "source_url") val sourceUrl: String? = null,
    val summary: String? = null,
    @Json(name = "translated_title") val translatedTitle: String? = null,
    @Json(name = "original_title") val originalTitle: String? = null,
    @Json(name = "translated_content") val translatedContent: String? = null,
    @Json(name = "original_content") val originalContent: String? = null,
    val analysis: String? = null,
    val tags: List<String>? = null,
    @Json(name = "triggered_keywords") val triggeredKeywords: List<String>? = null,
    @Json(name = "level_reason") val levelReason: String? = null,
    @Json(name = "importance_score") val importanceScore: Int? = null,
    @Json(name = "published_at") val publishedAt: String? = null,
    @Json(name = "created_at") val createdAt: String,
)
