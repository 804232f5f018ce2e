/*
 * Room access to intel_message_detail, which holds at most one full detail row per messageId and
 * can be pruned by age or emptied.
 */
package com.talrilio.mobile.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface IntelMessageDetailDao {
    /**
     * A detail row already stored under the same messageId is replaced as a whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(detail: IntelMessageDetailEntity)

    /**
     * Returns null when no detail row is stored for messageId.
     */
    @Query("SELECT * FROM intel_message_detail WHERE messageId = :messageId LIMIT 1")
    suspend fun getById(messageId: String): IntelMessageDetailEntity?

    @Query("DELETE FROM intel_message_detail WHERE createdAt < :cutoff")
    suspend fun clearExpired(cutoff: String)

    @Query("DELETE FROM intel_message_detail")
    suspend fun clearAll()
}
