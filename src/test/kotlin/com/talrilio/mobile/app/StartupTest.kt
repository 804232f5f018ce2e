/*
 * Launches MainActivity from different stored states and checks where the splash stage leads. No
 * binding leads to the bind screen, and a live binding leads to home. A binding the server has
 * revoked is wiped and sends the user back to bind. A server or network outage shows an error with
 * Retry. Each test sets up the stored binding and the network through TestSupport before it
 * launches.
 */
package com.talrilio.mobile.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.talrilio.mobile.AppTest
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test

/** Job 1: the splash stages and where they lead. */
class StartupTest : AppTest() {
    @Test
    fun freshInstallPassesSplashToBindScreen() {
        TestSupport.freshInstall(server.baseUrl)
        TestSupport.connectNetwork()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("绑定这台手机")
        }
    }

    @Test
    fun boundSessionGoesHomeAndOneTheServerDropsIsClearedToBind() {
        TestSupport.bindTo(server)
        TestSupport.connectNetwork()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("现有信息")
        }
        // Revokes the stored device token between the two launches, so only the second startup
        // meets a binding the server has dropped.
        server.revokeDevice(runBlocking { TestSupport.preferences.bindingSessionFlow.first()!!.deviceToken })
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("绑定这台手机")
            // Checked inside the second scenario, so it proves startup cleared the stored session,
            // not only that the bind screen appeared.
            assertNull(runBlocking { TestSupport.preferences.bindingSessionFlow.first() })
        }
    }

    @Test
    fun boundWithServerStoppedShowsErrorAndRetrySucceedsOnceItIsBack() {
        TestSupport.bindTo(server)
        TestSupport.connectNetwork()
        server.stop()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("服务器连接失败")
            // The server comes back only after the error is on screen, so the Retry click is what
            // drives the successful check.
            server.listen()
            compose.onNodeWithText("Retry").performClick()
            compose.waitForText("现有信息")
        }
    }

    @Test
    fun boundWithoutNetworkShowsNetworkError() {
        // There is no connectNetwork call here, so startup sees no network.
        TestSupport.bindTo(server)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("网络不可用")
            compose.onNodeWithText("Retry").assertExists()
        }
    }
}
