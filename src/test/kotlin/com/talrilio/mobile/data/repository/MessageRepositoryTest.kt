/*
 * Exercises the message repository directly, without UI, against a server that is stopped after
 * each test. Refreshing requires a binding. A refresh replaces the cached list with the server's
 * result for the requested level, and a failed refresh leaves the cache untouched. Detail reads
 * fall back to a cached copy and throw when there is none.
 */
package com.talrilio.mobile.data.repository

import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.domain.model.IntelLevel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sync, cache and fallback rules of the app's message repository, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MessageRepositoryTest {
    /**
     * JUnit 4 creates a fresh instance for each test method, so each test gets its own server.
     */
    private val server = TestSupport.startServer()
    /**
     * A getter, so each use fetches the repository from TestSupport instead of holding one
     * instance.
     */
    private val repository get() = TestSupport.repositories.messageRepository()

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun unboundDeviceCannotSync() = runBlocking<Unit> {
        TestSupport.freshInstall(server.baseUrl)
        val error = runCatching { repository.refreshMessages() }.exceptionOrNull()
        assertEquals("当前设备尚未绑定。", error?.message)
    }

    @Test
    fun syncReplacesTheCacheAndFailuresKeepIt() = runBlocking<Unit> {
        TestSupport.bindTo(server)
        repository.refreshMessages(IntelLevel.B)
        // Asking for level B leaves only B messages cached, so a refresh replaces the cache
        // instead of merging into it.
        assertEquals(listOf(IntelLevel.B), repository.observeMessages().first().map { it.level })
        // Unknown asks for every level.
        repository.refreshMessages(IntelLevel.Unknown)
        assertEquals(3, repository.observeMessages().first().size)

        server.stop()
        // With the server stopped the refresh throws, and the three cached messages stay.
        assertTrue(runCatching { repository.refreshMessages() }.isFailure)
        assertEquals(3, repository.observeMessages().first().size)
    }

    @Test
    fun detailFallsBackToTheCacheAndFailsWithoutOne() = runBlocking<Unit> {
        TestSupport.bindTo(server)
        val fresh = repository.getMessageDetail("msg-demo-001")
        assertEquals(listOf("海上活动", "战备"), fresh.tags)
        server.stop()
        // A detail fetched while online is served from the cache once the server is down.
        assertEquals(fresh, repository.getMessageDetail("msg-demo-001"))
        // Nothing has cached msg-demo-002, so there is no fallback and the call throws.
        assertThrows(Exception::class.java) { runBlocking { repository.getMessageDetail("msg-demo-002") } }
        // After clearCache the earlier detail is gone too, so the detail fallback reads the same
        // store that clearCache empties.
        repository.clearCache()
        assertThrows(Exception::class.java) { runBlocking { repository.getMessageDetail("msg-demo-001") } }
    }
}
