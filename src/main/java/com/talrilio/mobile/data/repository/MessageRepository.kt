/*
 * Declares message access as a flow of previews, a refresh that can be limited to one IntelLevel,
 * a detail lookup by message id, and cache clearing.
 */
package com.talrilio.mobile.data.repository

import com.talrilio.mobile.domain.model.IntelLevel
import com.talrilio.mobile.domain.model.IntelMessageDetail
import com.talrilio.mobile.domain.model.IntelMessagePreview

import kotlinx.coroutines.flow.Flow

interface MessageRepository {
    fun observeMessages(): Flow<List<IntelMessagePreview>>

    /**
     * With the default null, no level is passed.
     */
    suspend fun refreshMessages(level: IntelLevel? = null)

    suspend fun getMessageDetail(messageId: String): IntelMessageDetail

    suspend fun clearCache()
}
