/*
 * Room row for one message's full detail, keyed by messageId: both translated and original title
 * and content, analysis, scoring and level reasoning.
 */
package com.talrilio.mobile.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Tags and keywords are kept as single strings, and the detail DAO prunes rows by comparing the
 * createdAt string against a cutoff.
 */
@Entity(tableName = "intel_message_detail")
data class IntelMessageDetailEntity(
    @PrimaryKey val messageId: String,
    val intelId: String,
    val level: String,
    val category: String,
    val sourceSite: String,
    val sourceUrl: String?,
    val summary: String,
    val translatedTitle: String,
    val originalTitle: String,
    val translatedContent: String,
    val originalContent: String,
    val analysis: String,
    val tagsJson: String,
    val keywordsJson: String,
    val levelReason: String,
    val importanceScore: Int,
    val publishedAt: String?,
    val createdAt: String
)
