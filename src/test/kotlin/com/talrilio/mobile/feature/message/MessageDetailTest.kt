/*
 * Opens a message from home and checks its detail: the score, the tags and a switch between
 * translated and original text. A second test stops the server after one detail has been opened. A
 * message never opened then shows an unavailable state. The message opened earlier is still served
 * from the cache.
 */
package com.talrilio.mobile.feature.message

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.talrilio.mobile.AppTest
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.launchHome
import com.talrilio.mobile.TestSupport.waitForText
import org.junit.Test

/** Job 5: a message opened from Home, its two texts, and the cache when the server fails. */
class MessageDetailTest : AppTest() {
    @Test
    fun opensFromHomeAndSwitchesBetweenTranslatedAndOriginal() {
        compose.launchHome(server).use {
            compose.waitForText("北部海域出现高优先级行动窗口")
            compose.onNodeWithText("北部海域出现高优先级行动窗口").performClick()
            compose.waitForText("译文正文")
            compose.waitForText("多个信源同时指向北部海域存在一个短暂但重要的战备提升窗口。")
            // The score and the tags come from the detail of the message that was opened.
            compose.onNodeWithText("92分").assertExists()
            compose.onNodeWithText("护航").assertExists()
            compose.onNodeWithText("战备").assertExists()
            compose.onNodeWithText("原文").performClick()
            compose.waitForText("Several sources point to a short but significant readiness window in the northern waters.")
        }
    }

    @Test
    fun serverDownShowsTheCachedDetailOrAnErrorWhenNoneIsCached() {
        compose.launchHome(server).use {
            compose.waitForText("北部海域出现高优先级行动窗口")
            compose.onNodeWithText("北部海域出现高优先级行动窗口").performClick()
            compose.waitForText("译文正文")
            compose.onNodeWithContentDescription("返回").performClick()
            // Stopped only after one detail was fetched, so only that message has a cached detail.
            server.stop()

            compose.waitForText("区域防务采购通告中出现紧急采购措辞")
            compose.onNodeWithText("区域防务采购通告中出现紧急采购措辞").performClick()
            // This message's detail was never fetched, so there is nothing to fall back on.
            compose.waitForText("详情暂不可用")
            compose.onNodeWithContentDescription("返回").performClick()

            compose.waitForText("北部海域出现高优先级行动窗口")
            compose.onNodeWithText("北部海域出现高优先级行动窗口").performClick()
            // The full body text, which only the cached detail can supply now.
            compose.waitForText("多个信源同时指向北部海域存在一个短暂但重要的战备提升窗口。")
        }
    }
}
