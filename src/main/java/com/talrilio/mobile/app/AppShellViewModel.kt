/*
 * Exposes the shell state by combining the repository's binding session with a startup flag, so
 * the UI sees Loading until markStartupComplete is called, then Bound or Unbound. On creation it
 * starts push initialization and, for each non-null session emitted, fetches the push registration
 * id and asks the repository to refresh the device token. The pending push message id and last
 * sync time are passed through for the UI.
 */
package com.talrilio.mobile.app

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrilio.mobile.core.push.PushCoordinator
import com.talrilio.mobile.core.storage.AppPreferencesDataSource
import com.talrilio.mobile.data.repository.BindingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Binding session observer.
 */
@HiltViewModel
class AppShellViewModel @Inject constructor(
    private val bindingRepository: BindingRepository,
    private val pushCoordinator: PushCoordinator,
    private val preferences: AppPreferencesDataSource
) : ViewModel() {

    private val _startupComplete = MutableStateFlow(false)

    /**
     * WhileSubscribed(5_000) keeps the combine running for five seconds after the last collector
     * leaves, so a short UI restart does not resubscribe.
     */
    val shellState: StateFlow<AppShellState> = combine(
        bindingRepository.observeBindingSession(),
        _startupComplete
    ) { session, startupComplete ->
        when {
            // The startup check comes first, so a present session with the flag still false yields
            // Loading.
            !startupComplete -> AppShellState.Loading
            session != null -> AppShellState.Bound(session)
            else -> AppShellState.Unbound
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppShellState.Loading)

    val pendingMessageId = pushCoordinator.pendingMessageId
    val lastSyncTime = preferences.lastSyncTimeFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    init {
        // Initialize push notifications
        viewModelScope.launch {
            pushCoordinator.initialize()
        }

        // Refresh device token when binding is active
        viewModelScope.launch {
            // collectLatest cancels an in-flight refresh when a newer session arrives; a null
            // session skips the refresh.
            bindingRepository.observeBindingSession().collectLatest { session ->
                session?.let {
                    val token = pushCoordinator.getRegistrationId()
                    bindingRepository.refreshDeviceTokenIfNeeded(
                        deviceToken = token,
                        deviceName = deviceName()
                    )
                }
            }
        }
    }

    fun markStartupComplete() {
        _startupComplete.value = true
    }

    fun clearPendingMessage() {
        pushCoordinator.clearPendingMessage()
    }

    private fun deviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        val version = Build.VERSION.RELEASE
        // For example, manufacturer "Acme", model "X1" and release "14" give "Acme X1 / Android
        // 14".
        return "$manufacturer $model / Android $version"
    }
}
