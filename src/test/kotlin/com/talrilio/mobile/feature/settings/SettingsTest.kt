/*
 * Opens Settings from home's drawer and checks what it shows: the registration id, the client
 * name, the server URL and the notification state. It checks the intent for the system
 * notification settings, and unbinding. It also checks clearing the cache and the links to About
 * and the bind helper. Some of this text can also appear in the drawer, so lookups go through
 * onSettings. onSettings only matches nodes that have a scrollable ancestor.
 */
package com.talrilio.mobile.feature.settings

import android.provider.Settings
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import cn.jpush.android.api.JPushInterface
import com.talrilio.mobile.AppTest
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.launchHome
import com.talrilio.mobile.TestSupport.openFromDrawer
import com.talrilio.mobile.TestSupport.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 8: what settings shows, the system notification settings, unbind, cache and the links. */
class SettingsTest : AppTest() {
    /** The settings column's own node with [text], not the drawer's. */
    private fun onSettings(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(hasScrollAction()))

    /**
     * Scrolls first, since these items can sit below the visible part of the settings column.
     */
    private fun click(text: String) = onSettings(text).performScrollTo().performClick()

    @Test
    fun showsTheBindingOpensNotificationSettingsAndUnbinds() {
        compose.launchHome(server).use {
            compose.waitForText("北部海域出现高优先级行动窗口")
            compose.openFromDrawer("设置")
            // The registration id appearing shows settings has loaded its data.
            compose.waitForText(JPushInterface.getRegistrationID(TestSupport.app))
            onSettings("演示工作站").assertExists()
            compose.onNodeWithText("北部海域出现高优先级行动窗口").assertExists()
            onSettings(server.baseUrl).assertExists()
            compose.onNodeWithText("已开启").assertExists()

            click("打开系统通知设置")
            // Taken straight after the click, with no wait, so the activity start must already be
            // recorded.
            val intent = shadowOf(TestSupport.app).nextStartedActivity
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
            assertEquals(TestSupport.app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))

            click("解除绑定")
            compose.waitForText("绑定这台手机")
            // Unbinding from settings clears the stored session as well as changing screens.
            assertNull(runBlocking { TestSupport.preferences.bindingSessionFlow.first() })
        }
    }

    @Test
    fun clearsTheCacheAndOpensAboutAndTheBindHelper() {
        compose.launchHome(server).use {
            compose.waitForText("北部海域出现高优先级行动窗口")
            compose.openFromDrawer("设置")
            click("清空本地缓存")
            compose.waitForText("本地缓存已清空。")
            compose.onNodeWithText("暂无缓存信息").assertExists()
            // The repository is empty too, so clearing reaches storage, not just the list shown on
            // screen.
            assertTrue(runBlocking { TestSupport.repositories.messageRepository().observeMessages().first() }.isEmpty())

            click("关于")
            compose.waitForText("系统名称")
            // From About, the drawer is opened through the button described as Menu, which is
            // passed explicitly here.
            compose.openFromDrawer("设置", menuDescription = "Menu")
            click("绑定助手")
            compose.waitForText("绑定这台手机")
        }
    }
}
