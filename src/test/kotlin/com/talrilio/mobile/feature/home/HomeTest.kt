/*
 * Runs home against the test server and checks the list, the level filter, manual refresh and the
 * announcement banners. The repository's cache is read alongside the UI to show that each screen
 * state is backed by stored data. Picking a level refetches that level and replaces the cache, and
 * picking all refetches every level. A failed refresh keeps both the list and the cache. A
 * maintenance announcement covers home, so its level chips do nothing. One test also listens on
 * the root java.util.logging logger for a whole home session to check that no device token is
 * logged.
 */
package com.talrilio.mobile.feature.home

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.talrilio.mobile.AppTest
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.launchHome
import com.talrilio.mobile.TestSupport.waitForText
import com.talrilio.mobile.TestSupport.waitForTextGone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 4: the message list from the stand-in, its filters, counts, refresh and announcements. */
class HomeTest : AppTest() {
    /**
     * Titles of the cached messages, read from the repository, not from the screen.
     */
    private fun cachedTitles() = runBlocking { TestSupport.repositories.messageRepository().observeMessages().first().map { it.title } }

    @Test
    fun listsCachesAndFiltersByLevel() {
        // A thread-safe list, since log records can be published from threads other than the
        // test's.
        val logged = CopyOnWriteArrayList<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        // The root logger receives records passed up from every child logger that keeps the
        // default parent handlers.
        Logger.getLogger("").addHandler(handler)
        compose.launchHome(server).use {
            compose.waitForText("北部海域出现高优先级行动窗口")
            // The count shows 3, matching the three cached messages checked next.
            compose.onNodeWithText("3").assertExists()
            assertEquals(3, cachedTitles().size)
            // A successful sync stores its time.
            assertNotNull(runBlocking { TestSupport.preferences.lastSyncTimeFlow.first() })

            compose.onNodeWithText("A 级").performClick()
            compose.waitForTextGone("北部海域出现高优先级行动窗口")
            compose.onNodeWithText("区域防务采购通告中出现紧急采购措辞").assertExists()
            // The cache now holds only the A message, so the filter refetched instead of filtering
            // the list locally.
            assertEquals(listOf("区域防务采购通告中出现紧急采购措辞"), cachedTitles())

            compose.onNodeWithText("全部").performClick()
            // Waits for the cache to refill to three before looking for the title again on screen.
            TestSupport.waitFor("every level cached") { cachedTitles().size == 3 }
            compose.waitForText("北部海域出现高优先级行动窗口")
        }
        // Removed after the scenario has closed, so the whole session's records are checked.
        Logger.getLogger("").removeHandler(handler)
        // A build that is not debuggable writes no device token to the log.
        assertTrue(logged.none { "device_token" in it })
    }

    @Test
    fun failedRefreshShowsItsMessageAndKeepsTheCache() {
        compose.launchHome(server).use {
            compose.waitForText("北部海域出现高优先级行动窗口")
            server.stop()
            // The refresh button is only found once the first sync has ended, so waiting for it
            // keeps the click from landing during that sync.
            TestSupport.waitFor("the first sync to end") {
                compose.onAllNodesWithContentDescription("刷新").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithContentDescription("刷新").performClick()
            compose.waitForText("同步失败")
            // The list and the cache both still hold the earlier messages.
            compose.onNodeWithText("北部海域出现高优先级行动窗口").assertExists()
            assertEquals(3, cachedTitles().size)
        }
    }

    @Test
    fun announcementsDismissAndMaintenanceOverlays() {
        compose.launchHome(server).use {
            compose.waitForText("服务端升级完成")
            // Not every announcement is shown, and this one never appears.
            compose.onNodeWithText("桌面端专用公告").assertDoesNotExist()
            compose.onNodeWithContentDescription("关闭").performClick()
            compose.onNodeWithText("服务端升级完成").assertDoesNotExist()
        }
        // Added to the server between the two launches, so the second launch fetches the
        // maintenance announcement.
        server.announce(mapOf("id" to "maint-1", "title" to "计划维护", "type" to "maintenance", "end_time" to "2099-01-01T00:00:00+08:00"))
        compose.launchHome(server).use {
            compose.waitForText("系统维护中，请稍后再试...")
            // The end time is shown exactly as the server sent it.
            compose.onNodeWithText("预计结束: 2099-01-01T00:00:00+08:00").assertExists()
            // A tap on a level chip under the overlay filters nothing.
            compose.onNodeWithText("A 级").performClick()
            TestSupport.settle()
            // The cache still holds all three messages, so no filtered refetch ran.
            assertEquals(3, cachedTitles().size)
        }
    }
}
