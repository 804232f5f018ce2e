/*
 * Loads one message's detail from MessageRepository into a StateFlow that the screen observes.
 * Loading starts at construction and runs again on each refresh call. The id comes from
 * SavedStateHandle, and only the newest load writes its result. toggleMode changes the display
 * mode independently of loading.
 */
package com.talrilio.mobile.feature.message

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrilio.mobile.data.repository.MessageRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MessageDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val messageRepository: MessageRepository,
) : ViewModel() {
    /**
     * The id is read once at construction, so every refresh fetches the same message.
     */
    private val messageId: String = savedStateHandle["messageId"] ?: ""

    private val mutableState = MutableStateFlow(MessageDetailUiState())
    val uiState: StateFlow<MessageDetailUiState> = mutableState.asStateFlow()

    private var refreshJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        // A newer refresh cancels the one still running, so a stale response cannot land last.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            mutableState.update { it.copy(isLoading = true, errorMessage = null) }
            // runCatching also catches cancellation; ensureActive rethrows it, so a cancelled
            // refresh leaves the state to the newer one.
            runCatching { messageRepository.getMessageDetail(messageId) }
                .onSuccess { detail ->
                    ensureActive()
                    // errorMessage was already cleared when this load began, so only the loading
                    // flag and detail change here.
                    mutableState.update { it.copy(isLoading = false, detail = detail) }
                }
                .onFailure { error ->
                    ensureActive()
                    // Any detail from an earlier successful load is kept, so old content can sit
                    // alongside the error. A null exception message falls back to a fixed text.
                    mutableState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error.message ?: "无法加载详情页面。",
                        )
                    }
                }
        }
    }

    /**
     * Only contentMode changes here, and refresh copies the existing state, so the chosen mode
     * survives reloads.
     */
    fun toggleMode(translated: Boolean) {
        mutableState.update {
            it.copy(
                contentMode = if (translated) {
                    DetailContentMode.Translated
                } else {
                    DetailContentMode.Original
                },
            )
        }
    }
}
