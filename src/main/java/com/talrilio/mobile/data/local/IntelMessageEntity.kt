/*
 * Room row for one message in the intel_messages list, keyed by id; a null expiresAt keeps the row
 * out of expiry deletes.
 */
package com.talrilio.mobile.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "intel_messages")
data class IntelMessageEntity(
    @PrimaryKey val id: String,
    val intelId: String,
    val level: String,
    val title: String,
    val summary: String,
    val category: String,
    val sourceSite: String,
    val sourceUrl: String?,
    val isRead: Boolean,
    val createdAt: String,
    val expiresAt: String?
)
