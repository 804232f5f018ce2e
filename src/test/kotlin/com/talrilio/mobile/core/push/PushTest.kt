/*
 * Feeds push callbacks straight into SentinelJPushMessageReceiver and checks what they do to the
 * running app. An opened notification starts MainActivity with the message id as an extra. A
 * force_unbind custom message clears both the binding and the message cache. A reissued
 * registration id is sent to the server and stored as the device token. Robolectric's shadow
 * application records started activities, so a test can capture the receiver's intent and launch
 * it itself.
 */
package com.talrilio.mobile.core.push

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import com.talrilio.mobile.AppTest
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.launchHome
import com.talrilio.mobile.TestSupport.waitForText
import com.talrilio.mobile.app.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs 10 to 12: a notification opened, a force_unbind message and a new registration id. */
class PushTest : AppTest() {
    /**
     * Reads the stored session once. Null means the device is unbound.
     */
    private fun session() = runBlocking { TestSupport.preferences.bindingSessionFlow.first() }

    @Test
    fun openedNotificationShowsItsMessageOverHome() {
        // Running home once first leaves the app bound, with the list cached, before the
        // notification arrives.
        compose.launchHome(server).close()
        val opened = NotificationMessage().apply { notificationExtras = """{"message_id":"msg-demo-002"}""" }
        SentinelJPushMessageReceiver().onNotifyMessageOpened(TestSupport.app, opened)
        // The receiver starts an activity instead of navigating, so the recorded intent is taken
        // from the shadow and launched by hand.
        val intent = shadowOf(TestSupport.app).nextStartedActivity
        assertEquals("msg-demo-002", intent.getStringExtra("message_id"))
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.waitForText("多份采购通告同时出现加急交付与维护需求的表述。")
            // Back from the detail lands on home, which shows the detail opened over home.
            compose.onNodeWithContentDescription("返回").performClick()
            compose.waitForText("现有信息")
        }
    }

    @Test
    fun forceUnbindClearsCacheAndBindingToBind() {
        compose.launchHome(server).use {
            compose.waitForText("北部海域出现高优先级行动窗口")
            val message = CustomMessage().apply { extra = """{"action":"force_unbind"}""" }
            // Called while home is still open, so the test sees the running UI react by moving to
            // the bind screen.
            SentinelJPushMessageReceiver().onMessage(TestSupport.app, message)
            compose.waitForText("绑定这台手机")
            assertNull(session())
            assertTrue(runBlocking { TestSupport.repositories.messageRepository().observeMessages().first() }.isEmpty())
        }
    }

    @Test
    fun newRegistrationIdIsSentToTheServerAndStored() {
        TestSupport.bindTo(server)
        // The registration id is changed after bindTo, so the home launch finds an id that differs
        // from the stored token.
        JPushInterface.setRegistrationIDForTest(TestSupport.app, "reissued-registration-id")
        compose.launchHome(server).use {
            TestSupport.waitFor("the stored token to change") { session()?.deviceToken == "reissued-registration-id" }
            // revokeDevice returning true shows the server now knows the new id, not only the
            // local store.
            assertTrue(server.revokeDevice("reissued-registration-id"))
        }
    }
}
