/*
 * Immutable snapshot of the client management screen: binding session, server URL, busy flag and
 * feedback or error text.
 */
package com.talrilio.mobile.feature.client

import com.talrilio.mobile.domain.model.BindingSession

data class ClientManagementUiState(
    val session: BindingSession? = null,
    val serverUrl: String = "",
    val isWorking: Boolean = false,
    val feedbackMessage: String? = null,
    val errorMessage: String? = null,
)
