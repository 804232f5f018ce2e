/*
 * Pins the rules of extractSentinelMessageId and extractAction. Robolectric supplies a working
 * Bundle for these checks. The message id comes from a plain key first and from the JSON extra
 * string otherwise. Blank or unparsable values come out null.
 */
package com.talrilio.mobile.core.push

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The push-extras rules: which message id and action a push carries. */
@RunWith(RobolectricTestRunner::class)
class PushPayloadParserTest {
    @Test
    fun messageIdPrefersPlainKeysThenTheJsonExtra() {
        assertNull(extractSentinelMessageId(null as Bundle?))
        val bundle = Bundle().apply {
            putString("messageId", "legacy")
            putString("cn.jpush.android.EXTRA", """{"message_id":"from-json"}""")
        }
        // With only messageId and the JSON extra set, messageId wins. Adding message_id on the
        // next lines then takes priority over both.
        assertEquals("legacy", extractSentinelMessageId(bundle))
        bundle.putString("message_id", "plain")
        assertEquals("plain", extractSentinelMessageId(bundle))
        assertEquals("from-json", extractSentinelMessageId(Bundle().apply { putString("cn.jpush.android.EXTRA", """{"message_id":"from-json"}""") }))
        // A blank message_id inside the JSON counts as absent, so the JSON's messageId is used.
        assertEquals("old", extractSentinelMessageId("""{"message_id":" ","messageId":"old"}"""))
        assertNull(extractSentinelMessageId("{not json"))
    }

    @Test
    fun actionIsReadFromTheExtrasAndBlankIsAbsent() {
        assertEquals(PUSH_ACTION_FORCE_UNBIND, extractAction("""{"action":"force_unbind"}"""))
        // An action made only of whitespace counts as no action.
        assertNull(extractAction("""{"action":"  "}"""))
        assertNull(extractAction("not json"))
        assertNull(extractAction(null))
    }
}
