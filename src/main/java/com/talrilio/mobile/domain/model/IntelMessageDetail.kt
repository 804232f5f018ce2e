/*
 * Holds one intel message in full: translated and original text, source, level with its reason,
 * analysis, tags, matched keywords and score.
 */
package com.talrilio.mobile.domain.model

/**
 * sourceUrl and publishedAt may be null; all other fields are required.
 */
data class IntelMessageDetail(
    val id: String,
    val intelId: String,
    val level: IntelLevel,
    val category: String,
    val sourceSite: String,
    val sourceUrl: String?,
    val summary: String,
    val translatedTitle: String,
    val originalTitle: String,
    val translatedContent: String,
    val originalContent: String,
    val analysis: String,
    val tags: List<String>,
    val triggeredKeywords: List<String>,
    val levelReason: String,
    val importanceScore: Int,
    val publishedAt: String?,
    val createdAt: String
)
