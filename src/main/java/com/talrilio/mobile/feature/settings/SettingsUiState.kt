/*
 * Holds the state read by the settings screen, grouped so a copy() changes one field at a time.
 */
package com.talrilio.mobile.feature.settings

import com.talrilio.mobile.domain.model.BindingSession
import com.talrilio.mobile.domain.model.IntelMessagePreview

/**
 * Every field has a default, so SettingsUiState() means no session, no cached message, no feedback
 * or error text, and isWorking false.
 */
data class SettingsUiState(
    val session: BindingSession? = null,
    val serverUrl: String = "",
    val currentDeviceToken: String = "",
    val latestCachedMessage: IntelMessagePreview? = null,
    val isWorking: Boolean = false,
    val feedbackMessage: String? = null,
    val errorMessage: String? = null,
)
