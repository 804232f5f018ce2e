/*
 * Immutable bind-screen state; every field has a default, so an empty instance is valid.
 */
package com.talrilio.mobile.feature.bind

import com.talrilio.mobile.domain.model.BindingSession

/**
 * A null message or session means there is nothing to show.
 */
data class BindUiState(
    val rawPayload: String = "",
    val serverOverride: String = "",
    val currentServerUrl: String = "",
    val isBinding: Boolean = false,
    val isLoopbackAddress: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null,
    val boundSession: BindingSession? = null,
    val scannedClientName: String? = null
)
