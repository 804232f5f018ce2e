/*
 * Room access to the intel_messages table: a live newest-first list, bulk inserts that replace
 * rows with the same id, and deletes of expired or all rows.
 */
package com.talrilio.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface IntelMessageDao {
    /**
     * The Flow emits the list again whenever the table changes, ordered by createdAt compared as
     * text.
     */
    @Query("SELECT * FROM intel_messages ORDER BY createdAt DESC")
    fun observeMessages(): Flow<List<IntelMessageEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(messages: List<IntelMessageEntity>)

    /**
     * Rows with a null expiresAt are never deleted here; others go when their expiresAt string
     * sorts before cutoff.
     */
    @Query("DELETE FROM intel_messages WHERE expiresAt IS NOT NULL AND expiresAt < :cutoff")
    suspend fun clearExpired(cutoff: String)

    @Query("DELETE FROM intel_messages")
    suspend fun clearAll()
}
