/*
 * Checks the client management screen, opened from home's drawer. It shows the stored binding id,
 * the device name and the server URL. Unbinding clears the session and returns to bind. A binding
 * the server has revoked is detected when the screen opens. A failed unbind shows an error, and
 * the bind helper still opens bind.
 */
package com.talrilio.mobile.feature.client

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.talrilio.mobile.AppTest
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.launchHome
import com.talrilio.mobile.TestSupport.openFromDrawer
import com.talrilio.mobile.TestSupport.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test

/** Job 7: the binding as the server sees it, unbind and the bind helper. */
class ClientManagementTest : AppTest() {
    /**
     * Reads the stored session once. Null means the device is unbound.
     */
    private fun session() = runBlocking { TestSupport.preferences.bindingSessionFlow.first() }

    @Test
    fun showsTheBindingAndUnbindReturnsToBind() {
        compose.launchHome(server).use {
            compose.openFromDrawer("客户端管理")
            compose.waitForText("当前绑定")
            // The binding id comes from preferences, so the screen must show the stored value.
            compose.onNodeWithText(session()!!.bindingId).assertExists()
            compose.onNodeWithText("Test phone").assertExists()
            compose.onNodeWithText(server.baseUrl).assertExists()
            // The status refresh that opening started ends first.
            TestSupport.settle()
            compose.onNodeWithText("解除绑定").performClick()
            compose.waitForText("绑定这台手机")
            assertNull(session())
        }
    }

    @Test
    fun bindingTheServerDroppedSendsToBindOnOpen() {
        compose.launchHome(server).use {
            // Revoked after home loaded but before the screen opens, so the status check made on
            // opening is what finds it.
            server.revokeDevice(session()!!.deviceToken)
            compose.openFromDrawer("客户端管理")
            compose.waitForText("绑定这台手机")
            assertNull(session())
        }
    }

    @Test
    fun failedUnbindShowsItsErrorAndBindHelperOpensBind() {
        compose.launchHome(server).use {
            compose.openFromDrawer("客户端管理")
            compose.waitForText("当前绑定")
            // Stopped after the screen has loaded, so only the unbind request fails.
            server.stop()
            compose.onNodeWithText("解除绑定").performClick()
            compose.waitForText("操作失败")
            // The bind helper still reaches the bind screen while the server is down.
            compose.onNodeWithText("绑定助手").performClick()
            compose.waitForText("绑定这台手机")
        }
    }
}
