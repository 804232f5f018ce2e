/*
 * Parser outcome: either a validated payload or a user-facing error message.
 */
package com.talrilio.mobile.core.qr

sealed interface BindQrParseResult {
    data class Success(val payload: BindQrPayload) : BindQrParseResult
    data class Error(val message: String) : BindQrParseResult
}
