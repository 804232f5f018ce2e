/*
 * Runs the about screen's update check: checkForUpdate reads the bound server URL, builds an API
 * client for it and writes the response into one state flow that the screen observes. The update
 * dialog opens only when the response reports an update, and openDownloadUrl reads the stored
 * response, so it acts only after a successful check. The remaining methods reset single fields of
 * that same state.
 */
package com.talrilio.mobile.feature.about

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talrilio.mobile.data.remote.SentinelApiFactory
import com.talrilio.mobile.data.repository.BindingRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

@HiltViewModel
class AboutViewModel @Inject constructor(
    private val apiFactory: SentinelApiFactory,
    private val bindingRepository: BindingRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AboutUiState())
    val uiState: StateFlow<AboutUiState> = _uiState.asStateFlow()

    fun checkForUpdate() {
        viewModelScope.launch {
            // Clearing errorMessage first keeps a notice from an earlier check from showing while
            // the new check runs.
            _uiState.update { it.copy(isChecking = true, errorMessage = null) }
            try {
                val serverUrl = bindingRepository.observeServerUrl().first()
                // An empty or whitespace-only URL means no server is bound, so the check stops
                // here without any network call.
                if (serverUrl.isBlank()) {
                    _uiState.update {
                        it.copy(
                            isChecking = false,
                            errorMessage = "未绑定服务器",
                        )
                    }
                    return@launch
                }
                val api = apiFactory.create(serverUrl)
                val result = api.checkUpdate(currentVersion = "0.1.0", platform = "android")
                _uiState.update {
                    // When hasUpdate is false the dialog stays hidden and errorMessage carries the
                    // already-latest notice rather than an error.
                    it.copy(
                        isChecking = false,
                        updateResult = result,
                        showUpdateDialog = result.hasUpdate,
                        errorMessage = if (!result.hasUpdate) "已是最新版本" else null,
                    )
                }
            } catch (e: Exception) {
                // Any exception from reading the URL, creating the client or the request lands
                // here, resetting isChecking while keeping any earlier updateResult.
                _uiState.update {
                    it.copy(
                        isChecking = false,
                        errorMessage = "检查失败: ${e.message}",
                    )
                }
            }
        }
    }

    fun dismissUpdateDialog() {
        _uiState.update { it.copy(showUpdateDialog = false) }
    }

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    fun openDownloadUrl(context: Context) {
        // Comes from the last successful check, because the failure path never clears
        // updateResult; it is null before any success.
        val rawUrl = _uiState.value.updateResult?.downloadUrl
        if (!rawUrl.isNullOrBlank()) {
            viewModelScope.launch {
                // Relative download paths are resolved against the bound server URL.
                val fullUrl = if (rawUrl.startsWith("http")) rawUrl
                else {
                    val serverUrl = runCatching {
                        // Suspends, without blocking the main thread, until the stored server URL
                        // is read; a failure falls back to "", leaving rawUrl unchanged.
                        bindingRepository.observeServerUrl().first()
                    }.getOrDefault("")
                    "$serverUrl$rawUrl"
                }

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))
                context.startActivity(intent)
            }
        }
        // Runs at once, before the launched coroutine opens the link, and also when no download
        // URL is present.
        dismissUpdateDialog()
    }
}
