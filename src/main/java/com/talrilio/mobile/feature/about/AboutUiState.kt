/*
 * Immutable snapshot of the about screen, replaced through copy; errorMessage carries both
 * failures and the already-latest notice.
 */
package com.talrilio.mobile.feature.about

import com.talrilio.mobile.data.remote.UpdateCheckResponseDto

data class AboutUiState(
    val currentVersion: String = "0.1.0",
    val isChecking: Boolean = false,
    val updateResult: UpdateCheckResponseDto? = null,
    val showUpdateDialog: Boolean = false,
    val errorMessage: String? = null,
)
