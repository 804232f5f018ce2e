/*
 * Lets a developer browse the real screen content composables, shared glass components and motion
 * samples, all driven by fixture states. Three nested tab rows choose what to show: a workspace,
 * then a scene or pane, then a state. Every selection is plain local state, so the studio resets
 * when it leaves composition. Every screen callback is a no-op, so taps inside the previewed
 * screens change nothing.
 */
package com.talrilio.mobile.feature.preview

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrilio.mobile.core.design.Dimensions
import com.talrilio.mobile.core.design.GlassButton
import com.talrilio.mobile.core.design.GlassCard
import com.talrilio.mobile.core.design.SentinelBackground
import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.feature.bind.BindScreenContent
import com.talrilio.mobile.feature.home.HomeScreenContent
import com.talrilio.mobile.feature.message.MessageDetailScreenContent
import com.talrilio.mobile.feature.settings.SettingsScreenContent

/**
 * A short local name for the holder of the fixed composable lambdas used below: the close label,
 * the component pane contents and the detail-switch content.
 */
private typealias Studio = ComposableSingletonsSentinelPreviewStudioKt

/**
 * In-app preview studio: the real screens over fixture states, the shared components and the
 * motion samples, each picked from its studio enum. Nothing here reaches a data source.
 */
@Composable
fun PreviewStudioScreen(onBack: () -> Unit) {
    // These use remember, not rememberSaveable, so the selections are lost when the activity is
    // recreated.
    var workspace by remember { mutableStateOf(StudioWorkspace.Scenes) }
    var scene by remember { mutableStateOf(StudioScene.Bind) }
    // Each scene keeps its own state selection. Switching to another scene and back keeps the
    // state picked earlier.
    var bindState by remember { mutableStateOf(BindStudioState.Ready) }
    var homeState by remember { mutableStateOf(HomeStudioState.Feed) }
    var detailState by remember { mutableStateOf(DetailStudioState.Translated) }
    var settingsState by remember { mutableStateOf(SettingsStudioState.Bound) }
    var componentPane by remember { mutableStateOf(ComponentPane.Foundation) }
    var motionPane by remember { mutableStateOf(MotionPane.Launch) }
    // A single flag drives all three motion samples. It is flipped by the "播放" button.
    var motionOn by remember { mutableStateOf(true) }

    SentinelBackground {
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding().padding(Dimensions.screenPadding)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "预览工作台",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleLarge,
                    color = SentinelColors.textPrimary,
                    fontWeight = FontWeight.Bold,
                )
                // The content lambda replaces the text, so the visible label comes from the studio
                // lambda.
                GlassButton(text = "关闭工作台", onClick = onBack, content = Studio.closeButtonLabel)
            }
            // Tabs follow each enum's declaration order, as given by its entries.
            StudioTabs(StudioWorkspace.entries, workspace, { it.label }) { workspace = it }
            when (workspace) {
                StudioWorkspace.Scenes -> {
                    // A second tab row picks the scene. The when block below then adds a third row
                    // for that scene's own states.
                    StudioTabs(StudioScene.entries, scene, { it.label }) { scene = it }
                    when (scene) {
                        StudioScene.Bind -> StudioTabs(BindStudioState.entries, bindState, { it.label }) { bindState = it }
                        StudioScene.Home -> StudioTabs(HomeStudioState.entries, homeState, { it.label }) { homeState = it }
                        StudioScene.Detail -> StudioTabs(DetailStudioState.entries, detailState, { it.label }) { detailState = it }
                        StudioScene.Settings -> StudioTabs(SettingsStudioState.entries, settingsState, { it.label }) { settingsState = it }
                    }
                    // weight(1f) gives the previewed screen all the height left below the tab
                    // rows.
                    Box(modifier = Modifier.weight(1f)) {
                        when (scene) {
                            // The camera permission is reported as granted, but the live scanner
                            // is not rendered. This shows the scanner layout without opening a
                            // camera.
                            StudioScene.Bind -> BindScreenContent(
                                uiState = when (bindState) {
                                    BindStudioState.Ready -> SentinelPreviewFixtures.bindReadyUiState()
                                    BindStudioState.Binding -> SentinelPreviewFixtures.bindBindingUiState()
                                    BindStudioState.Error -> SentinelPreviewFixtures.bindErrorUiState()
                                    BindStudioState.Success -> SentinelPreviewFixtures.bindSuccessUiState()
                                },
                                hasCameraPermission = true,
                                renderLiveScanner = false,
                                onRequestCameraPermission = {},
                                onRawPayloadChanged = {},
                                onServerOverrideChanged = {},
                                onApplyLocalDebugTemplate = {},
                                onOpenPreviewStudio = {},
                                onRescan = {},
                                onBind = {},
                            )
                            // The positional arguments are false and then five no-op lambdas, in
                            // the parameter order of HomeScreenContent.
                            StudioScene.Home -> HomeScreenContent(
                                when (homeState) {
                                    HomeStudioState.Feed -> SentinelPreviewFixtures.homeUiState()
                                    HomeStudioState.Refreshing -> SentinelPreviewFixtures.homeRefreshingUiState()
                                    HomeStudioState.Empty -> SentinelPreviewFixtures.homeEmptyUiState()
                                    HomeStudioState.Error -> SentinelPreviewFixtures.homeErrorUiState()
                                },
                                false, {}, {}, {}, {}, {},
                            )
                            StudioScene.Detail -> MessageDetailScreenContent(
                                when (detailState) {
                                    DetailStudioState.Translated -> SentinelPreviewFixtures.detailUiState()
                                    DetailStudioState.Original -> SentinelPreviewFixtures.detailOriginalUiState()
                                    DetailStudioState.Loading -> SentinelPreviewFixtures.detailLoadingUiState()
                                    DetailStudioState.Error -> SentinelPreviewFixtures.detailErrorUiState()
                                },
                                {}, {}, {},
                            )
                            // Arguments after the state are true, false and seven no-op lambdas,
                            // in the parameter order of SettingsScreenContent.
                            StudioScene.Settings -> SettingsScreenContent(
                                when (settingsState) {
                                    SettingsStudioState.Bound -> SentinelPreviewFixtures.settingsUiState()
                                    SettingsStudioState.Unbound -> SentinelPreviewFixtures.settingsUnboundUiState()
                                    SettingsStudioState.Working -> SentinelPreviewFixtures.settingsWorkingUiState()
                                },
                                true, false, {}, {}, {}, {}, {}, {}, {},
                            )
                        }
                    }
                }
                StudioWorkspace.Components -> {
                    StudioTabs(ComponentPane.entries, componentPane, { it.label }) { componentPane = it }
                    // Only the component panes scroll. Some panes, such as Status, stack more than
                    // one card.
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(Dimensions.cardSpacing),
                    ) {
                        when (componentPane) {
                            ComponentPane.Foundation -> GlassCard(content = Studio.badgeAndHeaderContent)
                            ComponentPane.FeedCards -> GlassCard(content = Studio.levelFilterContent)
                            // The Status pane shows two cards, so both appear in the scrolling
                            // column.
                            ComponentPane.Status -> {
                                GlassCard(content = Studio.notificationStatusContent)
                                GlassCard(content = Studio.bindingSnapshotContent)
                            }
                            ComponentPane.Tuning -> GlassCard(content = Studio.languageSwitchContent)
                        }
                    }
                }
                StudioWorkspace.Motion -> {
                    StudioTabs(MotionPane.entries, motionPane, { it.label }) { motionPane = it }
                    // Each tap flips motionOn instead of restarting an animation. For example, the
                    // first tap in Launch hides the wordmark and the second tap shows it again.
                    GlassButton(text = "播放", onClick = { motionOn = !motionOn })
                    GlassCard {
                        when (motionPane) {
                            MotionPane.Launch -> AnimatedVisibility(visible = motionOn) {
                                Text("SENTINEL", style = MaterialTheme.typography.headlineMedium, color = SentinelColors.brandGold)
                            }
                            MotionPane.FocusCard -> {
                                // The scale animates between 1 and 0.92 whenever motionOn flips.
                                val scale by animateFloatAsState(if (motionOn) 1f else 0.92f, label = "focus-card")
                                Text(
                                    SentinelPreviewFixtures.messages.first().title,
                                    modifier = Modifier.scale(scale),
                                    color = SentinelColors.textPrimary,
                                )
                            }
                            // Content is swapped with the default AnimatedContent transition each
                            // time motionOn flips.
                            MotionPane.DetailSwitch -> AnimatedContent(
                                targetState = motionOn,
                                label = "detail-switch",
                                content = Studio.detailSwitchContent,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun <T> StudioTabs(entries: List<T>, selected: T, label: (T) -> String, onSelect: (T) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        entries.forEach { entry ->
            FilterChip(selected = entry == selected, onClick = { onSelect(entry) }, label = { Text(label(entry)) })
        }
    }
}
