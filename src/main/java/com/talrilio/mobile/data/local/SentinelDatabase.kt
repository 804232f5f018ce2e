/*
 * Declares the Room database that holds cached message previews and details, with one DAO for each
 * table.
 */
package com.talrilio.mobile.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [IntelMessageEntity::class, IntelMessageDetailEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class SentinelDatabase : RoomDatabase() {
    abstract fun messageDao(): IntelMessageDao
    abstract fun messageDetailDao(): IntelMessageDetailDao
}
