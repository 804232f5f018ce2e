/*
 * Backs a settings screen by merging repository streams and the push registration ID into one
 * SettingsUiState flow. Three coroutines started in init each write only their own fields. unbind
 * and clearCache follow one pattern: they set isWorking and clear old messages, run the repository
 * call, then record either a feedback or an error message.
 */
package com.talrilio.mobile.feature.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrilio.mobile.core.push.PushCoordinator
import com.talrilio.mobile.data.repository.BindingRepository
import com.talrilio.mobile.data.repository.MessageRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val bindingRepository: BindingRepository,
    private val messageRepository: MessageRepository,
    private val pushCoordinator: PushCoordinator,
) : ViewModel() {
    /**
     * Every writer goes through update, so the coroutines from init and the actions merge their
     * field changes instead of overwriting each other's values.
     */
    private val mutableState = MutableStateFlow(SettingsUiState())
    val uiState: StateFlow<SettingsUiState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            // combine emits only once both flows have produced a value, then again whenever either
            // changes, so session and serverUrl are always written together as a pair.
            bindingRepository.observeBindingSession()
                .combine(bindingRepository.observeServerUrl()) { session, serverUrl ->
                    session to serverUrl
                }
                .collect { (session, serverUrl) ->
                    mutableState.update { it.copy(session = session, serverUrl = serverUrl) }
                }
        }
        viewModelScope.launch {
            // Only the first message of each emitted list is kept; an empty list sets
            // latestCachedMessage to null.
            messageRepository.observeMessages().collect { messages ->
                mutableState.update { it.copy(latestCachedMessage = messages.firstOrNull()) }
            }
        }
        viewModelScope.launch {
            // runCatching turns any exception from the suspend call into a failure, and a null
            // exception message falls back to the fixed text.
            runCatching { pushCoordinator.getRegistrationId() }
                .onSuccess { registrationId -> mutableState.update { it.copy(currentDeviceToken = registrationId) } }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(errorMessage = error.message ?: "无法加载设备令牌。")
                    }
                }
        }
    }

    fun unbind() {
        viewModelScope.launch {
            // Clearing errorMessage and feedbackMessage first means that afterwards only the
            // outcome of this call is shown.
            mutableState.update { it.copy(isWorking = true, errorMessage = null, feedbackMessage = null) }
            runCatching { bindingRepository.unbindCurrentDevice() }
                .onSuccess {
                    mutableState.update {
                        it.copy(isWorking = false, feedbackMessage = "当前设备已解除绑定。")
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(isWorking = false, errorMessage = error.message ?: "解除绑定失败。")
                    }
                }
        }
    }

    fun clearCache() {
        viewModelScope.launch {
            // unbind and clearCache share isWorking, so if both run at once the first to finish
            // sets it false while the other is still running.
            mutableState.update { it.copy(isWorking = true, errorMessage = null, feedbackMessage = null) }
            // On failure, the exception message becomes errorMessage, or the fixed text when that
            // message is null.
            runCatching { messageRepository.clearCache() }
                .onSuccess {
                    mutableState.update {
                        it.copy(isWorking = false, feedbackMessage = "本地缓存已清空。")
                    }
                }
                .onFailure { error ->
                    mutableState.update {
                        it.copy(isWorking = false, errorMessage = error.message ?: "清理缓存失败。")
                    }
                }
        }
    }
}
