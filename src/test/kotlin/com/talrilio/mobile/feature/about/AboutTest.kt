/*
 * Covers the About screen's version line and its update check. Each test starts its own server and
 * uses its own compose rule, since this class does not extend AppTest. The first test relies on
 * the default data publishing 0.2.0, which is newer than the app's 0.1.0. The second test rewrites
 * a copy of that data so the published version equals the app's. It then stops the server to make
 * the next check fail.
 */
package com.talrilio.mobile.feature.about

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.launchHome
import com.talrilio.mobile.TestSupport.openFromDrawer
import com.talrilio.mobile.TestSupport.waitForText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sentinel.standin.SentinelStandInServer

/** Job 9: the version and the update check against the stand-in's published version. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {
    /**
     * An empty rule, because launchHome starts the activities, not the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun newerVersionShowsTheDialogAndDownloadOpensItsAbsoluteUrl() {
        val server = TestSupport.startServer()
        compose.launchHome(server).use {
            compose.openFromDrawer("关于")
            compose.waitForText("V0.1.0")
            compose.onNodeWithText("检查更新").performClick()
            compose.waitForText("发现新版本")
            compose.onNodeWithText("最新版本: 0.2.0").assertExists()
            compose.onNodeWithText("修复推送打开详情的问题；优化首页刷新。").assertExists()
            compose.onNodeWithText("文件大小", substring = true).assertExists()
            compose.onNodeWithText("去下载").performClick()
            // The download activity may be recorded some time after the click, so the test waits
            // for one before taking it.
            TestSupport.waitFor("the download to open") { shadowOf(TestSupport.app).peekNextStartedActivity() != null }
            val intent = shadowOf(TestSupport.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // The download path comes back resolved against the server's base URL.
            assertEquals("${server.baseUrl}downloads/sentinel-mobile-0.2.0.apk", intent.dataString)
        }
        // Stopped after the scenario has closed.
        server.stop()
    }

    @Test
    fun sameVersionIsLatestAndAFailedCheckShowsItsError() {
        val published = File.createTempFile("sentinel-data", ".json").apply {
            // Every quoted 0.2.0 in the default data becomes 0.1.0, so the published version
            // matches the app's.
            writeText(SentinelStandInServer.defaultDataFile.readText().replace("\"0.2.0\"", "\"0.1.0\""))
        }
        val server = TestSupport.startServer(published)
        compose.launchHome(server).use {
            compose.openFromDrawer("关于")
            compose.onNodeWithText("检查更新").performClick()
            compose.waitForText("已是最新版本")
            // Stopping the server between the two clicks makes only the second check fail.
            server.stop()
            compose.onNodeWithText("检查更新").performClick()
            compose.waitForText("检查失败")
        }
    }
}
