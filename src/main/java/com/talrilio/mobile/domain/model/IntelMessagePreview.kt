/*
 * Holds one message's display data: level, title, summary, source, read flag and timestamps, where
 * sourceUrl and expiresAt may be null.
 */
package com.talrilio.mobile.domain.model

data class IntelMessagePreview(
    val id: String,
    val intelId: String,
    val level: IntelLevel,
    val title: String,
    val summary: String,
    val category: String,
    val sourceSite: String,
    val sourceUrl: String?,
    val isRead: Boolean,
    val createdAt: String,
    val expiresAt: String?,
)
