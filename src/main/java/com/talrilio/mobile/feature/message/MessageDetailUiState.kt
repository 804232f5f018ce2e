/*
 * Screen state for one message detail, starting as loading with no detail in translated mode.
 */
package com.talrilio.mobile.feature.message

import com.talrilio.mobile.domain.model.IntelMessageDetail

data class MessageDetailUiState(
    val isLoading: Boolean = true,
    val detail: IntelMessageDetail? = null,
    val contentMode: DetailContentMode = DetailContentMode.Translated,
    val errorMessage: String? = null,
)
