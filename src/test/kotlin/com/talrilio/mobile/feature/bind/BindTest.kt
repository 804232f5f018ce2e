/*
 * Walks the bind screen from a scanned QR code through to a stored session. A QR result is fed in
 * as if from the scanner, and it fills the server address field. The bind button is then pressed,
 * and the resulting session is read back from preferences. Each test starts from a fresh install
 * with network on and camera permission granted. onBindScreen then launches MainActivity and waits
 * for the bind screen before running the test's steps. The cases are a normal QR, a loopback QR
 * whose address has to be replaced, a bad QR, a refused token, the local debug template and the
 * preview studio.
 */
package com.talrilio.mobile.feature.bind

import android.Manifest
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.talrilio.mobile.AppTest
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.waitForText
import com.talrilio.mobile.TestSupport.waitForTextGone
import com.talrilio.mobile.app.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 2: a QR from the scanner, the server field and 开始绑定, against the stand-in. */
class BindTest : AppTest() {
    @Before
    fun freshInstall() {
        TestSupport.freshInstall(server.baseUrl)
        TestSupport.connectNetwork()
        // Granted before launch, so the screen finds camera permission already held.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Runs block only once the bind screen's title is shown. The activity is closed whether block
     * returns or throws.
     */
    private fun onBindScreen(block: (ActivityScenario<MainActivity>) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForText("绑定这台手机")
            block(scenario)
        }

    /**
     * Scrolls to the button before clicking, since it can sit outside the visible part of the
     * screen.
     */
    private fun bind() = compose.onNodeWithText("开始绑定").performScrollTo().performClick()

    @Test
    fun scannedQrBindsAgainstTheStandInAndOpensHome() = onBindScreen { scenario ->
        scenario.onActivity { TestSupport.scanQr(it, server.bindQrText()) }
        // Text from the parsed QR appearing shows the scan was accepted.
        compose.waitForText("演示工作站")
        // The field shows the QR's URL without its trailing slash, while the stored serverUrl
        // keeps the slash.
        compose.onNode(hasSetTextAction()).assert(hasText(server.baseUrl.removeSuffix("/")))
        bind()
        compose.waitForText("现有信息")
        assertEquals(server.baseUrl, runBlocking { TestSupport.preferences.bindingSessionFlow.first()?.serverUrl })
    }

    @Test
    fun loopbackQrBindsToTheServerField() = onBindScreen { scenario ->
        val loopbackQr = server.bindQrText().replace(server.baseUrl, "http://127.0.0.1:8000/")
        scenario.onActivity { TestSupport.scanQr(it, loopbackQr) }
        compose.waitForText("已检测到回环地址")
        // For a loopback QR the field is prefilled with a different address. The test types the
        // real server over it so the bind can reach that server.
        compose.onNode(hasSetTextAction()).assert(hasText("http://10.0.2.2:8000")).performTextReplacement(server.baseUrl)
        bind()
        compose.waitForText("现有信息")
        assertEquals(server.baseUrl, runBlocking { TestSupport.preferences.bindingSessionFlow.first()?.serverUrl })
    }

    @Test
    fun badQrAndRefusedBindShowFailureAndRescanClears() = onBindScreen { scenario ->
        scenario.onActivity { TestSupport.scanQr(it, "not a bind code") }
        bind()
        compose.waitForText("绑定失败")
        // The parse error is checked after the bind is started, together with the failure heading.
        compose.waitForText("二维码不是合法 JSON")

        // Well-formed, but carries a token the server never issued. Parsing passes and the server
        // then refuses the bind.
        val unknownToken = """{"type":"sentinel_bind","bind_token":"unknown","activation_code":"SNTL-DEMO-0001","server_url":"${server.baseUrl}"}"""
        scenario.onActivity { TestSupport.scanQr(it, unknownToken) }
        // This QR has no client name, so the placeholder name is shown.
        compose.waitForText("未命名客户端")
        bind()
        compose.waitForText("绑定失败，请检查服务端返回。")

        compose.onNodeWithText("重新扫码").performClick()
        compose.waitForText("实时扫码已开启")
        // Rescanning resets the parsed code, so the placeholder name from the last QR is gone.
        compose.onNodeWithText("未命名客户端").assertDoesNotExist()
    }

    @Test
    fun localDebugTemplateTakesItsTokenFromTheServerInTheField() = onBindScreen {
        val field = compose.onNode(hasSetTextAction())
        // Entered without a scheme, so the template's rewrite into a full URL can be observed.
        field.performTextReplacement(server.baseUrl.removePrefix("http://"))
        compose.onNodeWithText("本地调试模板").performScrollTo().performClick()
        // The template writes the field back as a full URL once its bind token has arrived.
        TestSupport.waitFor("the template") {
            compose.onAllNodes(hasSetTextAction() and hasText(server.baseUrl.removeSuffix("/"))).fetchSemanticsNodes().isNotEmpty()
        }
        // A token the stand-in did not issue would be refused.
        bind()
        compose.waitForText("现有信息")
        // The template's activation code is stored exactly as given.
        assertEquals("YOUR_ACTIVATION_CODE", runBlocking { TestSupport.preferences.bindingSessionFlow.first()?.activationCode })
    }

    @Test
    fun previewStudioOpensWithItsPanesAndCloses() = onBindScreen {
        compose.onNodeWithText("预览工作台").performScrollTo().performClick()
        compose.waitForText("关闭工作台")
        compose.onNodeWithText("组件").performClick()
        compose.waitForText("徽标与信息头")
        compose.onNodeWithText("动效").performClick()
        compose.waitForText("详情切换")
        compose.onNodeWithText("关闭工作台").performClick()
        // Waiting for the close label to vanish shows the studio itself closed, before the bind
        // title is checked.
        compose.waitForTextGone("关闭工作台")
        compose.waitForText("绑定这台手机")
    }
}
