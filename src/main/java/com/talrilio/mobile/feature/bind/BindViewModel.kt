/*
 * Drives the device-binding screen: a scanned or pasted QR payload is parsed, its server address
 * is adapted for the emulator, and bind() sends the payload with the push registration id and a
 * device label through the binding repository. All screen state lives in one BindUiState held in
 * mutableState, and every public method changes it only through update with copy, so fields a
 * method does not name keep their values. The repository's stored server URL seeds the editable
 * server field and is also exposed on its own. bind() parses only what is already in state, so a
 * payload must first be stored by onRawPayloadChanged or applyLocalDebugTemplate.
 */
package com.talrilio.mobile.feature.bind

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrilio.mobile.core.network.ServerUrlResolver
import com.talrilio.mobile.core.push.PushCoordinator
import com.talrilio.mobile.core.qr.BindQrParseResult
import com.talrilio.mobile.core.qr.BindQrParser
import com.talrilio.mobile.data.repository.BindingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@HiltViewModel
class BindViewModel @Inject constructor(
    private val bindingRepository: BindingRepository,
    private val pushCoordinator: PushCoordinator,
    private val bindQrParser: BindQrParser,
    private val serverUrlResolver: ServerUrlResolver,
) : ViewModel() {

    /**
     * This is the single writable source of screen state, and uiState is its read-only view.
     */
    private val mutableState = MutableStateFlow(BindUiState())
    val uiState: StateFlow<BindUiState> = mutableState.asStateFlow()

    /**
     * Collects only while observed, continues for five seconds after the last subscriber leaves,
     * and reads empty until the first emission.
     */
    val currentServerUrl: StateFlow<String> = bindingRepository.observeServerUrl().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = "",
    )

    init {
        viewModelScope.launch {
            bindingRepository.observeServerUrl().collect { serverUrl ->
                mutableState.update {
                    it.copy(
                        serverOverride = it.serverOverride.ifBlank { serverUrl.removeSuffix("/") },
                        currentServerUrl = serverUrl,
                    )
                }
            }
        }
    }

    /**
     * Each value is parsed as it changes; on success the payload, a server field derived from it
     * and the client name are stored and earlier messages are cleared.
     */
    fun onRawPayloadChanged(value: String) {
        when (val result = bindQrParser.parse(value)) {
            is BindQrParseResult.Success -> {
                val rawServerUrl = result.payload.serverUrl
                // The loopback check runs on the raw URL before any rewriting, so
                // isLoopbackAddress reflects what the QR code carried.
                val loopback = serverUrlResolver.isLoopback(rawServerUrl)
                // The emulator reaches the host machine's loopback through 10.0.2.2
                val effectiveServer = (if (loopback) {
                    rawServerUrl
                        .replace("127.0.0.1", "10.0.2.2")
                        .replace("localhost", "10.0.2.2")
                } else {
                    rawServerUrl
                }).removeSuffix("/")
                // A blank or absent client name falls back to a fixed placeholder.
                mutableState.update {
                    it.copy(
                        rawPayload = value,
                        serverOverride = effectiveServer,
                        isLoopbackAddress = loopback,
                        scannedClientName = result.payload.clientName?.takeIf { name -> name.isNotBlank() } ?: "未命名客户端",
                        errorMessage = null,
                        successMessage = null,
                    )
                }
            }
            // A bad scan is kept, so bind() reports why it was refused.
            is BindQrParseResult.Error -> mutableState.update { it.copy(rawPayload = value) }
        }
    }

    /**
     * Clears the payload and messages for a new scan but keeps the server field and the loopback
     * flag.
     */
    fun rescan() {
        mutableState.update {
            it.copy(
                rawPayload = "",
                scannedClientName = null,
                errorMessage = null,
                successMessage = null,
            )
        }
    }

    /**
     * Only the error is cleared; a success message stays visible.
     */
    fun onServerOverrideChanged(value: String) {
        mutableState.update {
            it.copy(
                serverOverride = value,
                errorMessage = null,
            )
        }
    }

    fun applyLocalDebugTemplate() {
        // The server field, when filled, points the template at a server on this machine; the
        // emulator's host, 10.0.2.2:8000, otherwise.
        val debugServer = serverUrlResolver.normalize(mutableState.value.serverOverride.ifBlank { "http://10.0.2.2:8000" })
        viewModelScope.launch {
            // Any failure here, whether network, body or a missing bind_token key, yields the
            // fixed debug token, so a template is still produced.
            val bindToken = withContext(Dispatchers.IO) {
                runCatching {
                    val client = OkHttpClient()
                    val jsonBody = """{"activation_code":"YOUR_ACTIVATION_CODE","machine_code":"YOUR_MACHINE_CODE"}"""
                        .toRequestBody("application/json".toMediaType())
                    // The path is appended to debugServer with no separator of its own.
                    val request = Request.Builder()
                        .url("${debugServer}api/generate_bind_token")
                        .post(jsonBody)
                        .build()
                    // An absent body becomes an empty string, which JSONObject rejects, sending
                    // control to the fallback token.
                    val json = JSONObject(client.newCall(request).execute().body?.string().orEmpty())
                    json.getString("bind_token")
                }.getOrDefault("debug-bind-token")
            }

            // The template's server_url is loopback, so bind() will set isLoopbackAddress, while
            // the server field below is set to debugServer instead.
            val template = """
                {
                  "type": "sentinel_bind",
                  "bind_token": "$bindToken",
                  "activation_code": "YOUR_ACTIVATION_CODE",
                  "server_url": "http://127.0.0.1:8000"
                }
            """.trimIndent()
            mutableState.update {
                it.copy(
                    rawPayload = template,
                    serverOverride = debugServer.removeSuffix("/"),
                )
            }
        }
    }

    fun bind() {
        // State is read once before launching, so the payload and server field used are those at
        // the moment of the call.
        val currentState = mutableState.value
        viewModelScope.launch {
            // Clearing both messages first keeps a result from an earlier attempt from showing
            // beside the new one.
            mutableState.update { it.copy(isBinding = true, errorMessage = null, successMessage = null) }
            when (val parsed = bindQrParser.parse(currentState.rawPayload)) {
                is BindQrParseResult.Error -> {
                    mutableState.update {
                        it.copy(
                            isBinding = false,
                            errorMessage = parsed.message,
                        )
                    }
                    return@launch
                }
                is BindQrParseResult.Success -> {
                    // The flag is recomputed from the payload's own URL, since a template payload
                    // never passed through onRawPayloadChanged.
                    mutableState.update { it.copy(isLoopbackAddress = serverUrlResolver.isLoopback(parsed.payload.serverUrl)) }
                    // Exceptions from push registration or the repository call both end up in
                    // onFailure.
                    val result = runCatching {
                        val pushToken = pushCoordinator.getRegistrationId()
                        bindingRepository.bind(
                            payload = parsed.payload,
                            deviceToken = pushToken,
                            deviceName = deviceName(),
                            overrideServerUrl = currentState.serverOverride,
                        )
                    }
                    // The returned session is stored in boundSession with a fixed success message.
                    result.onSuccess { session ->
                        mutableState.update {
                            it.copy(
                                isBinding = false,
                                boundSession = session,
                                successMessage = "绑定完成，正在打开信息首页...",
                                errorMessage = null,
                            )
                        }
                    }.onFailure { error ->
                        mutableState.update {
                            // An exception without a message falls back to a fixed retry prompt.
                            it.copy(
                                isBinding = false,
                                errorMessage = error.message ?: "绑定失败，请稍后重试。",
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Manufacturer "Google", model "Pixel 7" and release "14" give "Google Pixel 7 / " followed by
     * a fixed word and 14.
     */
    private fun deviceName(): String {
        return "${Build.MANUFACTURER} ${Build.MODEL} / 安卓 ${Build.VERSION.RELEASE}"
    }
}
