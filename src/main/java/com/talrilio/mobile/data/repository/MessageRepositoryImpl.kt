/*
 * Keeps a local copy of intelligence messages in step with a remote server reached through the
 * bound device's session, while the message list is read as a flow from the local store. A refresh
 * replaces the whole stored list, prunes entries older than seven days and records a sync time.
 * Detail lookups ask the server first and fall back to the stored detail on failure. Both network
 * paths throw when no binding session exists.
 */
package com.talrilio.mobile.data.repository

import com.talrilio.mobile.core.storage.AppPreferencesDataSource
import com.talrilio.mobile.data.local.IntelMessageDao
import com.talrilio.mobile.data.local.IntelMessageDetailDao
import com.talrilio.mobile.data.local.toDomain
import com.talrilio.mobile.data.local.toEntity
import com.talrilio.mobile.data.remote.SentinelApiFactory
import com.talrilio.mobile.data.remote.toDomain
import com.talrilio.mobile.domain.model.IntelLevel
import com.talrilio.mobile.domain.model.IntelMessageDetail
import com.talrilio.mobile.domain.model.IntelMessagePreview
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class MessageRepositoryImpl @Inject constructor(
    private val apiFactory: SentinelApiFactory,
    private val bindingRepository: BindingRepository,
    private val messageDao: IntelMessageDao,
    private val detailDao: IntelMessageDetailDao,
    private val preferences: AppPreferencesDataSource,
) : MessageRepository {

    override fun observeMessages(): Flow<List<IntelMessagePreview>> {
        return messageDao.observeMessages().map { list -> list.map { it.toDomain() } }
    }

    override suspend fun refreshMessages(level: IntelLevel?) {
        val session = bindingRepository.observeBindingSession().first()
            ?: error("当前设备尚未绑定。")
        // Only the first page of at most 50 items is fetched; the Unknown level is sent as null,
        // meaning no level filter.
        val response = apiFactory.create(session.serverUrl).getIntelligenceList(
            deviceToken = session.deviceToken,
            page = 1,
            pageSize = 50,
            level = level?.takeIf { it != IntelLevel.Unknown }?.raw,
        )
        // Throwing here, before the clear, leaves the existing cache untouched when the sync
        // fails.
        if (!response.ok) error("消息同步失败。")
        val items = response.messages.map { it.toDomain() }
        // Clearing before the upsert makes the table mirror exactly the latest response, so
        // messages the server no longer returns are dropped.
        messageDao.clearAll()
        messageDao.upsertAll(items.map { it.toEntity() })
        clearExpiredData()
        
        // 更新最后同步时间（UTC+8，MM-dd HH:mm）
        val formatter = DateTimeFormatter.ofPattern("MM-dd HH:mm")
        // Uses wall-clock time at a fixed UTC+8 offset; for example, 14:05 UTC on 03-09 is stored
        // as "03-09 22:05".
        val syncTime = LocalDateTime.now(ZoneOffset.ofHours(8)).format(formatter)
        preferences.updateLastSyncTime(syncTime)
    }

    override suspend fun getMessageDetail(messageId: String): IntelMessageDetail {
        val session = bindingRepository.observeBindingSession().first()
            ?: error("当前设备尚未绑定。")
        // runCatching also catches the error raised for a failed or empty response, so a stored
        // detail is returned instead; when none is stored, the original exception propagates.
        return runCatching {
            val response = apiFactory.create(session.serverUrl).getIntelligenceDetail(
                messageId = messageId,
                deviceToken = session.deviceToken,
            )
            val message = response.message
            if (!response.ok || message == null) error("详情接口未返回数据。")
            message.toDomain().also { detailDao.upsert(it.toEntity()) }
        }.getOrElse { error ->
            detailDao.getById(messageId)?.toDomain() ?: throw error
        }
    }

    override suspend fun clearCache() {
        messageDao.clearAll()
        detailDao.clearAll()
    }

    private suspend fun clearExpiredData() {
        // The threshold is the ISO-8601 instant string for seven days before now, and each DAO
        // applies it to its own table.
        val threshold = Instant.now().minus(7, ChronoUnit.DAYS).toString()
        messageDao.clearExpired(threshold)
        detailDao.clearExpired(threshold)
    }
}
