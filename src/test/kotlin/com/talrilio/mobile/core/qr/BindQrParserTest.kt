/*
 * Checks BindQrParser's error messages and its success payload. It also checks how
 * ServerUrlResolver treats loopback addresses against an override and its default.
 */
package com.talrilio.mobile.core.qr

import com.talrilio.mobile.core.network.ServerUrlResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The bind QR rules and how its server address is resolved. */
class BindQrParserTest {
    private val parser = BindQrParser()

    /**
     * Casts to Error, so a parse that unexpectedly succeeds fails the test with a
     * ClassCastException.
     */
    private fun error(raw: String) = (parser.parse(raw) as BindQrParseResult.Error).message

    @Test
    fun refusesEmptyMalformedWrongTypeAndIncompleteCodes() {
        assertEquals("二维码内容为空", error("   "))
        assertEquals("二维码不是合法 JSON", error("sentinel://bind?token=1"))
        // Valid JSON that is not an object gets the same message as unparsable text.
        assertEquals("二维码不是合法 JSON", error("null"))
        // The type is checked before the fields.
        assertEquals("二维码类型无效", error("""{"type":"other"}"""))
        // A bind_token made only of whitespace counts as missing.
        assertEquals("二维码缺少 bind_token", error("""{"type":"sentinel_bind","bind_token":" ","activation_code":"A","server_url":"s"}"""))
        assertEquals("二维码缺少 activation_code", error("""{"type":"sentinel_bind","bind_token":"t","server_url":"s"}"""))
        assertEquals("二维码缺少 server_url", error("""{"type":"sentinel_bind","bind_token":"t","activation_code":"A"}"""))
    }

    @Test
    fun acceptsLegacyTokenAndDropsNonPositiveNumbers() {
        val result = parser.parse("""{"type":"sentinel_bind","token":"legacy","activation_code":"A","server_url":"s","expires_in":0,"version":2}""")
        // The legacy token key fills the bind token. The zero expires_in and the absent field come
        // out as the two nulls, while version 2 is kept.
        assertEquals(BindQrPayload("legacy", "A", "s", null, null, 2), (result as BindQrParseResult.Success).payload)
    }

    @Test
    fun loopbackServerGivesWayToTheOverrideOrTheDefault() {
        val resolver = ServerUrlResolver()
        // isLoopback accepts a bare host with no scheme.
        assertTrue(resolver.isLoopback("localhost:8000"))
        assertFalse(resolver.isLoopback("http://127.0.0.2:8000"))
        assertEquals("http://127.0.0.2:8000/", resolver.resolve("127.0.0.2:8000", "http://override"))
        // A loopback address gives way to a non-blank override, which is normalised the same way.
        assertEquals("http://127.0.0.2:9000/", resolver.resolve("http://127.0.0.1:8000", "127.0.0.2:9000"))
        // With an override made only of whitespace, a loopback address falls back to the
        // resolver's own default.
        assertEquals("http://203.0.113.10/", resolver.resolve("http://localhost/", " "))
    }
}
