/*
 * Holds fixed composable lambdas that a preview gallery can invoke to render the main screens and
 * a component sample without live data. Each screen lambda reads its UI state from
 * SentinelPreviewFixtures when it runs, and passes fixed flags and empty callbacks, so nothing in
 * a preview can change state or navigate. As properties of an object, each lambda is created once
 * and shared by every caller.
 */
package com.talrilio.mobile.feature.preview

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrilio.mobile.core.design.GlassLevelChip
import com.talrilio.mobile.domain.model.IntelLevel
import com.talrilio.mobile.feature.bind.BindScreenContent
import com.talrilio.mobile.feature.home.HomeScreenContent
import com.talrilio.mobile.feature.message.MessageDetailScreenContent
import com.talrilio.mobile.feature.settings.SettingsScreenContent

// Shared composable lambda instances used by the preview gallery.
internal object ComposableSingletonsSentinelPreviewGalleryKt {

    /**
     * The arguments are positional. The true/false flags and seven no-op lambdas bind to
     * BindScreenContent's parameters in declaration order, so reordering that signature can
     * silently shift which flag or callback each slot receives.
     */
    internal val bindPreviewContent: @Composable () -> Unit = {
        BindScreenContent(SentinelPreviewFixtures.bindReadyUiState(), true, false, {}, {}, {}, {}, {}, {}, {})
    }

    internal val homePreviewContent: @Composable () -> Unit = {
        HomeScreenContent(SentinelPreviewFixtures.homeUiState(), true, {}, {}, {}, {}, {})
    }

    internal val detailPreviewContent: @Composable () -> Unit = {
        MessageDetailScreenContent(SentinelPreviewFixtures.detailUiState(), {}, {}, {})
    }

    internal val settingsPreviewContent: @Composable () -> Unit = {
        SettingsScreenContent(SentinelPreviewFixtures.settingsUiState(), true, false, {}, {}, {}, {}, {}, {}, {})
    }

    internal val componentsPreviewContent: @Composable () -> Unit = {
        SentinelComponentShowcase()
    }

    /**
     * This makes the same call as homePreviewContent. Any theme variation must come from whatever
     * wraps this lambda, because nothing here sets a theme.
     */
    internal val homeThemeMatrixPreviewContent: @Composable () -> Unit = {
        HomeScreenContent(SentinelPreviewFixtures.homeUiState(), true, {}, {}, {}, {}, {})
    }

    internal val detailThemeMatrixPreviewContent: @Composable () -> Unit = {
        MessageDetailScreenContent(SentinelPreviewFixtures.detailUiState(), {}, {}, {})
    }

    internal val componentsThemeMatrixPreviewContent: @Composable () -> Unit = {
        SentinelComponentShowcase()
    }

    /**
     * This is also identical to homePreviewContent, and it sets no device size or density.
     */
    internal val homeDeviceMatrixPreviewContent: @Composable () -> Unit = {
        HomeScreenContent(SentinelPreviewFixtures.homeUiState(), true, {}, {}, {}, {}, {})
    }

    internal val settingsDeviceMatrixPreviewContent: @Composable () -> Unit = {
        SettingsScreenContent(SentinelPreviewFixtures.settingsUiState(), true, false, {}, {}, {}, {}, {}, {}, {})
    }

    /**
     * It needs a ColumnScope receiver, so it can only run inside a column layout. The chip row
     * scrolls horizontally and keeps its scroll offset across recompositions through
     * rememberScrollState.
     */
    internal val levelFilterContent: @Composable ColumnScope.() -> Unit = {
                Text(
                    text = "等级筛选",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Because onClick is empty, selection is fixed when the chips render. This
                    // null-level chip and the first listed level both show as selected.
                    GlassLevelChip(
                        level = null,
                        selected = true,
                        onClick = {},
                    )
                    // Selection goes by position. Index 0 is S, so S is selected and A and B are
                    // not. Inserting a level before S would move the selection to that level.
                    listOf(IntelLevel.S, IntelLevel.A, IntelLevel.B).forEachIndexed { index, level ->
                        GlassLevelChip(
                            level = level,
                            selected = index == 0,
                            onClick = {},
                        )
                    }
                }
            }
}
