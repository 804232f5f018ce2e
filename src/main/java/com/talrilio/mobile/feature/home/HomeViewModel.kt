/*
 * Drives the home screen through one HomeUiState flow that three independent coroutines write to.
 * One collector mirrors the repository's stored messages and recounts them. refresh asks the
 * repository to sync for the selected level and manages the refreshing flag and error text. A
 * one-time fetch loads announcements from the bound server. Because refresh ignores its sync
 * result, the message list only changes through the collector.
 */
package com.talrilio.mobile.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrilio.mobile.data.remote.SentinelApiFactory
import com.talrilio.mobile.data.repository.BindingRepository
import com.talrilio.mobile.data.repository.MessageRepository
import com.talrilio.mobile.domain.model.IntelLevel
import java.time.LocalDate
import java.time.ZoneOffset
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val messageRepository: MessageRepository,
    private val apiFactory: SentinelApiFactory,
    private val bindingRepository: BindingRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            messageRepository.observeMessages().collect { messages ->
                // "Today" is evaluated in UTC+8
                val today = LocalDate.now(ZoneOffset.ofHours(8)).toString()
                _uiState.update {
                    it.copy(
                        messages = messages,
                        totalCount = messages.size,
                        todayCount = messages.count { message -> message.createdAt.startsWith(today) },
                    )
                }
            }
        }
        refresh()
        fetchAnnouncements()
    }

    fun onLevelSelected(level: IntelLevel?) {
        _uiState.update { it.copy(selectedLevel = level) }
        refresh()
    }

    fun refresh() {
        // The level is read before launching, and onLevelSelected stores the new level before
        // calling refresh, so the sync uses the level just chosen.
        val selectedLevel = _uiState.value.selectedLevel
        viewModelScope.launch {
            _uiState.update { it.copy(isRefreshing = true, errorMessage = null) }
            runCatching {
                messageRepository.refreshMessages(selectedLevel)
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "同步失败。") }
            }
            // This runs after both success and failure because runCatching captures the exception.
            // With overlapping refreshes, the first one to finish clears the flag.
            _uiState.update { it.copy(isRefreshing = false) }
        }
    }

    private fun fetchAnnouncements() {
        viewModelScope.launch {
            try {
                // first() reads the URL once, so a later server change does not refetch. A blank
                // URL skips the request entirely.
                val baseUrl = bindingRepository.observeServerUrl().first()
                if (baseUrl.isBlank()) return@launch
                val api = apiFactory.create(baseUrl)
                val list = api.getActiveAnnouncements("android")
                // Only the first maintenance entry is kept. If anything fails, the catch below
                // drops the error and the state stays unchanged.
                _uiState.update { it.copy(
                    maintenanceAnnouncement = list.firstOrNull { a -> a.type == "maintenance" },
                    announcements = list.filter { a -> a.type != "maintenance" }
                ) }
            } catch (_: Exception) {}
        }
    }

    /**
     * This only filters local state, removing every entry with that id. The maintenance
     * announcement is never affected.
     */
    fun dismissAnnouncement(id: String) {
        _uiState.update { it.copy(announcements = it.announcements.filter { a -> a.id != id }) }
    }
}
