/*
 * Drives the client management screen. On creation it mirrors the repository's session and server
 * URL streams into one state flow and requests a status refresh. Unbinding sets the busy flag
 * around the repository call and records a success or error message.
 */
package com.talrilio.mobile.feature.client

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrilio.mobile.data.repository.BindingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ClientManagementViewModel @Inject constructor(
    private val bindingRepository: BindingRepository,
) : ViewModel() {
    /**
     * Only this class writes it; the UI reads the read-only view below.
     */
    private val mutableState = MutableStateFlow(ClientManagementUiState())
    val uiState: StateFlow<ClientManagementUiState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            // Emits once both streams have produced a value, then again whenever either changes.
            combine(
                bindingRepository.observeBindingSession(),
                bindingRepository.observeServerUrl(),
            ) { session, serverUrl ->
                session to serverUrl
            }.collect { (session, serverUrl) ->
                mutableState.update { it.copy(session = session, serverUrl = serverUrl) }
            }
        }

        viewModelScope.launch {
            // The result and any failure are discarded, so the screen keeps what the observed
            // streams supply.
            runCatching {
                bindingRepository.refreshBindingStatus()
            }
        }
    }

    fun unbind() {
        viewModelScope.launch {
            // Clears both messages first so text from an earlier attempt doesn't linger.
            mutableState.update { it.copy(isWorking = true, feedbackMessage = null, errorMessage = null) }

            runCatching {
                bindingRepository.unbindCurrentDevice()
            }.onSuccess {
                mutableState.update { it.copy(isWorking = false, feedbackMessage = "客户端已解除绑定。") }
            }.onFailure { throwable ->
                mutableState.update {
                    it.copy(
                        isWorking = false,
                        errorMessage = throwable.message ?: "解除绑定失败。",
                    )
                }
            }
        }
    }
}
