/*
 * Drives the navigation drawer through Compose UI checks against a running test server: it opens
 * the drawer on the home screen and checks the binding summary and the selected first entry, then
 * visits each destination and checks that destination's screen text and selection.
 */
package com.talrilio.mobile.navigation

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotSelected
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.talrilio.mobile.AppTest
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.launchHome
import com.talrilio.mobile.TestSupport.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** Job 6: the drawer's binding summary and its four destinations. */
class DrawerTest : AppTest() {
    /**
     * Matching only the unselected entry makes the click hit one node, and the entry must show as
     * selected once the target screen's text appears.
     */
    private fun openDrawerAndSelect(menuDescription: String, destination: String, shows: String) {
        compose.onNodeWithContentDescription(menuDescription).performClick()
        compose.onNode(hasText(destination) and isNotSelected()).performClick()
        compose.waitForText(shows)
        compose.onNode(hasText(destination) and isSelected()).assertExists()
    }

    @Test
    fun showsTheBindingAndReachesEveryDestination() {
        compose.launchHome(server).use {
            compose.onNodeWithContentDescription("打开导航").performClick()
            compose.onNodeWithText("演示工作站").assertExists()
            compose.onNodeWithText(server.baseUrl.removePrefix("http://").trimEnd('/')).assertExists()
            compose.onNodeWithText(runBlocking { TestSupport.preferences.lastSyncTimeFlow.first() }!!).assertExists()
            compose.onNode(hasText("信息中心") and isSelected()).assertExists()
            compose.onNode(hasText("客户端管理") and isNotSelected()).performClick()
            compose.waitForText("当前绑定")

            // Each call names the menu description used on the screen shown at that point.
            openDrawerAndSelect("菜单", "设置", "数据管理")
            openDrawerAndSelect("打开菜单", "关于", "系统名称")
            openDrawerAndSelect("Menu", "信息中心", "现有信息")
        }
    }
}
