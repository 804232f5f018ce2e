/*
 * Turns scanned QR text into a BindQrPayload. The text is trimmed and decoded into BindQrEnvelope
 * through a lazily built Moshi adapter. Fields are then checked in a fixed order, and the first
 * failure is returned as a Chinese error message. Blank strings count as missing, while
 * non-positive expiry or version values become null rather than errors.
 */
package com.talrilio.mobile.core.qr

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import javax.inject.Inject

class BindQrParser @Inject constructor(
    private val moshi: Moshi,
) {

    /**
     * The no-arg constructor builds its own Moshi with the reflective Kotlin adapter, so
     * BindQrEnvelope's default values apply to absent keys.
     */
    constructor() : this(Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build())

    private val payloadAdapter: JsonAdapter<BindQrEnvelope> by lazy {
        moshi.adapter(BindQrEnvelope::class.java)
    }

    fun parse(raw: String): BindQrParseResult {
        val text = raw.trim()
        if (text.isEmpty()) {
            return BindQrParseResult.Error("二维码内容为空")
        }

        // Malformed JSON throws, and a literal JSON null decodes to null; both end in the same
        // invalid-JSON error.
        val payload = runCatching { payloadAdapter.fromJson(text) }.getOrNull()
            ?: return BindQrParseResult.Error("二维码不是合法 JSON")

        // 优先使用 bind_token，缺失时回退到旧字段 token
        val bindToken = payload.bindToken?.takeIf { it.isNotBlank() }
            ?: payload.legacyToken?.takeIf { it.isNotBlank() }
        // Blank values count as missing here just as for the tokens, so {"bind_token":"
        // ","token":"t1"} yields bindToken t1.
        val activationCode = payload.activationCode?.takeIf { it.isNotBlank() }
        val serverUrl = payload.serverUrl?.takeIf { it.isNotBlank() }

        // Checks run in order and only the first problem is reported, so a QR with a wrong type
        // and no token reports only the type error. The type must equal sentinel_bind exactly. On
        // success, expires_in of 0 or -5 becomes null.
        return when {
            payload.type != "sentinel_bind" -> BindQrParseResult.Error("二维码类型无效")
            bindToken == null -> BindQrParseResult.Error("二维码缺少 bind_token")
            activationCode == null -> BindQrParseResult.Error("二维码缺少 activation_code")
            serverUrl == null -> BindQrParseResult.Error("二维码缺少 server_url")
            else -> BindQrParseResult.Success(
                BindQrPayload(
                    bindToken = bindToken,
                    activationCode = activationCode,
                    serverUrl = serverUrl,
                    clientName = payload.clientName,
                    expiresIn = payload.expiresIn?.takeIf { it > 0 },
                    version = payload.version?.takeIf { it > 0 },
                ),
            )
        }
    }
}
