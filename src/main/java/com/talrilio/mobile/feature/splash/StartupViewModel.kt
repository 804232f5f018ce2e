/*
 * Drives the startup screen through staged checks in a coroutine and publishes progress, stage
 * text, an error or a final bound/unbound result through one StateFlow. The sequence runs on
 * construction and again on each retry, which first resets the state. It checks the device
 * network, then server health, then whether a stored binding session still authenticates, reading
 * session, server URL and access token from preferences. With a stored session, network or server
 * failure ends in an error; without one, either failure leads to the unbound result.
 */
package com.talrilio.mobile.feature.splash

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrilio.mobile.core.storage.AppPreferencesDataSource
import com.talrilio.mobile.data.remote.SentinelApiFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

@HiltViewModel
class StartupViewModel @Inject constructor(
    private val connectivityManager: ConnectivityManager,
    private val apiFactory: SentinelApiFactory,
    private val preferences: AppPreferencesDataSource
) : ViewModel() {

    /**
     * A non-null result marks the sequence as finished; a non-null error marks it as stopped and
     * awaiting retry.
     */
    private val _uiState = MutableStateFlow(StartupUiState())
    val uiState: StateFlow<StartupUiState> = _uiState.asStateFlow()

    init {
        runStartupSequence()
    }

    fun retry() {
        // Replacing the whole state clears any earlier error and result, so the screen restarts
        // from zero progress.
        _uiState.value = StartupUiState()
        runStartupSequence()
    }

    private fun runStartupSequence() {
        viewModelScope.launch {
            try {
                // Stage 1: Check network (0.05 -> 0.25)
                updateState(0.05f, "检测网络连接...")
                delay(300)
                val hasNetwork = checkNetwork()
                updateState(0.25f, "检测网络连接...")

                // Without a session there is nothing to verify, so losing the network skips the
                // server and auth stages entirely.
                if (!hasNetwork) {
                    val session = preferences.bindingSessionFlow.first()
                    if (session != null) {
                        // Already bound, but the network is required to continue
                        _uiState.value = _uiState.value.copy(
                            error = StartupError(
                                title = "网络不可用",
                                detail = "请检查网络连接后重试。"
                            )
                        )
                        return@launch
                    }
                    // Not bound, proceed to unbound state anyway
                    finishWith(StartupResult.UNBOUND)
                    return@launch
                }

                // Stage 2: Check server (0.3 -> 0.55)
                updateState(0.3f, "连接服务器...")
                delay(200)
                val session = preferences.bindingSessionFlow.first()
                // The bound session's own server URL takes precedence over the general server URL
                // preference.
                val serverUrl = session?.serverUrl ?: preferences.serverUrlFlow.first()
                val serverReachable = checkServer(serverUrl)
                updateState(0.55f, "连接服务器...")

                // When unbound, an unreachable server falls through to stage 3, where the null
                // session skips the auth check and the sequence finishes as unbound.
                if (!serverReachable) {
                    if (session != null) {
                        _uiState.value = _uiState.value.copy(
                            error = StartupError(
                                title = "服务器连接失败",
                                detail = "无法连接到 $serverUrl，请检查服务是否正常运行。"
                            )
                        )
                        return@launch
                    }
                    // Not bound and no server - still proceed to unbound state
                }

                // Stage 3: Check binding (0.6 -> 0.9)
                updateState(0.6f, "验证绑定状态...")
                delay(200)

                if (session != null) {
                    val sessionValid = checkAuth(session.serverUrl, session.deviceToken)
                    if (!sessionValid) {
                        // Session expired, clear and go to unbound
                        preferences.clearBindingSession()
                        updateState(0.9f, "会话已过期...")
                        delay(300)
                        finishWith(StartupResult.UNBOUND)
                        return@launch
                    }
                }
                updateState(0.9f, "验证绑定状态...")

                // Stage 4: Ready (0.95 -> 1.0)
                updateState(0.95f, "系统就绪")
                delay(300)

                finishWith(
                    if (session != null) StartupResult.BOUND else StartupResult.UNBOUND
                )
            } catch (e: Exception) {
                // Progress and stage text stay at whatever the last stage set, and result stays
                // null, so the screen shows the error at that point.
                _uiState.value = _uiState.value.copy(
                    error = StartupError(
                        title = "初始化失败",
                        detail = e.message ?: "未知错误"
                    )
                )
            }
        }
    }

    private fun updateState(progress: Float, stageText: String) {
        _uiState.value = _uiState.value.copy(
            progress = progress,
            stageText = stageText
        )
    }

    /**
     * Progress jumps to 1.0 whichever stage called it, e.g. straight from 0.25 when offline and
     * unbound.
     */
    private suspend fun finishWith(result: StartupResult) {
        _uiState.value = _uiState.value.copy(
            progress = 1.0f,
            stageText = "系统就绪",
            result = result
        )
    }

    private fun checkNetwork(): Boolean {
        // A missing active network or missing capabilities both count as offline; only the
        // internet capability is tested.
        val network = connectivityManager.activeNetwork ?: return false
        val caps = connectivityManager.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private suspend fun checkServer(serverUrl: String): Boolean {
        return try {
            // A timeout makes withTimeoutOrNull return null, mapped to false, so reachable means
            // the health call finished within five seconds without throwing.
            withTimeoutOrNull(5000L) {
                val api = apiFactory.create(serverUrl)
                api.health()
                true
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    private suspend fun checkAuth(serverUrl: String, deviceToken: String): Boolean {
        return try {
            // The session counts as valid only if fetching a one-item first page with this token
            // succeeds within five seconds; a timeout or any exception reports it as invalid,
            // which then clears the session.
            val accessToken = preferences.mobileAccessTokenFlow.first()
            val api = apiFactory.create(serverUrl, accessToken)
            withTimeoutOrNull(5000L) {
                api.getIntelligenceList(deviceToken = deviceToken, page = 1, pageSize = 1)
                true
            } ?: false
        } catch (e: Exception) {
            false
        }
    }
}
