/*
 * Carries every value the home screen shows as read-only fields: refresh flag, optional level,
 * message previews with total and today counts, error text, announcements and a separate
 * maintenance announcement. The defaults describe an idle screen with no data.
 */
package com.talrilio.mobile.feature.home

import com.talrilio.mobile.data.remote.AnnouncementDto
import com.talrilio.mobile.domain.model.IntelLevel
import com.talrilio.mobile.domain.model.IntelMessagePreview

data class HomeUiState(
    val isRefreshing: Boolean = false,
    val selectedLevel: IntelLevel? = null,
    val messages: List<IntelMessagePreview> = emptyList(),
    val totalCount: Int = 0,
    val todayCount: Int = 0,
    val errorMessage: String? = null,
    val announcements: List<AnnouncementDto> = emptyList(),
    val maintenanceAnnouncement: AnnouncementDto? = null,
)
