/*
 * Wraps each gallery entry in SentinelPreviewTheme, so every screen and showcase renders under the
 * same theme, then hands the body to a content function on
 * ComposableSingletonsSentinelPreviewGalleryKt or to SentinelComponentShowcase. The plain entries
 * and the matrix entries differ only in the annotation on the function, since their bodies have
 * the same shape: a theme wrapper around one call. SentinelComponentShowcase stacks shared
 * design-system pieces on SentinelBackground in one padded column: a badge, a section title, a
 * chip row, a switcher card and an empty state. No state passes between entries, and every
 * callback in the showcase is an empty lambda.
 */
package com.talrilio.mobile.feature.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrilio.mobile.core.design.CompactDualModeSwitcher
import com.talrilio.mobile.core.design.EmptyState
import com.talrilio.mobile.core.design.SentinelBackground
import com.talrilio.mobile.core.design.GlassCard
import com.talrilio.mobile.core.design.SentinelSectionTitle
import com.talrilio.mobile.core.design.ShieldBadge
import com.talrilio.mobile.core.design.SignalHeader

@Composable
private fun GalleryBindPreview() {
    // Each screen gets fixture state and no-op callbacks, so navigation lambdas never fire and no
    // real data source is reached.
    SentinelPreviewTheme {
        // Only the theme wrapper is defined here, and what the screen shows comes from
        // bindPreviewContent on ComposableSingletonsSentinelPreviewGalleryKt.
        ComposableSingletonsSentinelPreviewGalleryKt.bindPreviewContent()
    }
}

@Composable
private fun GalleryHomePreview() {
    SentinelPreviewTheme {
        ComposableSingletonsSentinelPreviewGalleryKt.homePreviewContent()
    }
}

@Composable
private fun GalleryDetailPreview() {
    SentinelPreviewTheme {
        ComposableSingletonsSentinelPreviewGalleryKt.detailPreviewContent()
    }
}

@Composable
private fun GallerySettingsPreview() {
    SentinelPreviewTheme {
        ComposableSingletonsSentinelPreviewGalleryKt.settingsPreviewContent()
    }
}

@Composable
private fun GalleryComponentsPreview() {
    SentinelPreviewTheme {
        SentinelComponentShowcase()
    }
}

@SentinelThemeMatrixPreview
@Composable
private fun GalleryHomeThemeMatrixPreview() {
    SentinelPreviewTheme {
        ComposableSingletonsSentinelPreviewGalleryKt.homeThemeMatrixPreviewContent()
    }
}

@SentinelThemeMatrixPreview
@Composable
private fun GalleryDetailThemeMatrixPreview() {
    SentinelPreviewTheme {
        ComposableSingletonsSentinelPreviewGalleryKt.detailThemeMatrixPreviewContent()
    }
}

@SentinelThemeMatrixPreview
@Composable
private fun GalleryComponentsThemeMatrixPreview() {
    // This reuses the same showcase as GalleryComponentsPreview, so any edit to
    // SentinelComponentShowcase appears in both the plain preview and the theme matrix.
    SentinelPreviewTheme {
        SentinelComponentShowcase()
    }
}

/**
 * Renders the dashboard across the device matrix; the layout depends on the sample feed, so
 * changing SentinelPreviewFixtures.homeUiState changes every dashboard preview at once.
 */
@SentinelDeviceMatrixPreview
@Composable
private fun GalleryHomeDeviceMatrixPreview() {
    SentinelPreviewTheme {
        ComposableSingletonsSentinelPreviewGalleryKt.homeDeviceMatrixPreviewContent()
    }
}

@SentinelDeviceMatrixPreview
@Composable
private fun GallerySettingsDeviceMatrixPreview() {
    SentinelPreviewTheme {
        ComposableSingletonsSentinelPreviewGalleryKt.settingsDeviceMatrixPreviewContent()
    }
}

// Shared design-system components laid out for visual inspection in previews.
@Composable
internal fun SentinelComponentShowcase() {
    // Held in remember so the flag is read once per composition and never changes; it fixes
    // CompactDualModeSwitcher on its original option, because onToggle below does nothing.
    val emphasized = remember { true }
    SentinelBackground {
        // The padding is fixed at 20dp on the sides and 24dp top and bottom, with 16dp between
        // direct children, and fillMaxSize lets the column take the whole preview area even though
        // it has only five children.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            ShieldBadge(text = "预览总览")
            SentinelSectionTitle(
                title = "移动端核心组件",
                body = "在开发预览面板中打开此文件，可以不运行整个应用就直接查看共享的移动端视觉系统。",
            )
            GlassCard {
                // FlowRow moves chips onto a new line when the card is too narrow for all three,
                // keeping 8dp gaps both within and between rows, so narrow widths still show every
                // chip.
                androidx.compose.foundation.layout.FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each chip's click does nothing, so the chips serve only to show the row's
                    // spacing and wrapping.
                    androidx.compose.material3.AssistChip(
                        onClick = {},
                        label = { Text("标签 A") },
                    )
                    androidx.compose.material3.AssistChip(
                        onClick = {},
                        label = { Text("标签 B") },
                    )
                    androidx.compose.material3.AssistChip(
                        onClick = {},
                        label = { Text("标签 C") },
                    )
                }
            }
            GlassCard {
                Text(
                    text = "内容切换",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                // With emphasized held at true, isTranslated always receives false.
                CompactDualModeSwitcher(
                    isTranslated = !emphasized,
                    onToggle = {},
                )
                // These rows sit inside GlassCard, so GlassCard sets the space between them, while
                // the outer column's 16dp spacing applies only between the cards.
                SignalHeader(label = "来源", value = "公开信源监测")
                SignalHeader(label = "分类", value = "海上活动")
            }
            // EmptyState is a direct child of the column rather than wrapped in GlassCard, so it
            // appears against the background on its own.
            EmptyState(
                title = "暂无缓存信息",
                body = "可用这张卡片直接检视空状态下的间距、图标处理和辅助文字节奏。",
            )
        }
    }
}
