/*
 * Provides fixed composable lambdas for a preview studio: a close-button label, titled showcase
 * sections for level chips, badges, the language switcher, notification status and binding data,
 * and a detail body that switches between original and translated text. Five of the sections take
 * a ColumnScope receiver, so they must be placed inside a column, and each one opens with a
 * semibold titleMedium heading. Every callback is empty and every value is a literal or a fixture
 * field, so only the detail lambda varies, through its Boolean input.
 */
package com.talrilio.mobile.feature.preview

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrilio.mobile.core.design.CompactDualModeSwitcher
import com.talrilio.mobile.core.design.GlassLevelChip
import com.talrilio.mobile.core.design.ShieldBadge
import com.talrilio.mobile.core.design.SignalHeader
import com.talrilio.mobile.domain.model.IntelLevel

// Shared composable lambda instances used by the preview studio.
internal object ComposableSingletonsSentinelPreviewStudioKt {

    /**
     * The RowScope receiver fits content slots that lay their children out in a row, such as a
     * Material3 button's content lambda.
     */
    internal val closeButtonLabel: @Composable RowScope.() -> Unit = {
                            Text("关闭工作台")
                        }

    /**
     * These are the same chips as the gallery's level filter, but this row also aligns its
     * children to the top, which matters only if the chips differ in height.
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
                        verticalAlignment = Alignment.Top,
                    ) {
                        GlassLevelChip(
                            level = null,
                            selected = true,
                            onClick = {},
                        )
                        // Selection goes by value rather than position. S is selected wherever it
                        // sits in the list, A and B are not, and the null-level chip above also
                        // stays selected.
                        listOf(IntelLevel.S, IntelLevel.A, IntelLevel.B).forEach { level ->
                            GlassLevelChip(
                                level = level,
                                selected = level == IntelLevel.S,
                                onClick = {},
                            )
                        }
                    }
                }

    /**
     * This is a static sample. The badge text and both header label/value pairs are literals, and
     * the section shows ShieldBadge and SignalHeader stacked under a heading.
     */
    internal val badgeAndHeaderContent: @Composable ColumnScope.() -> Unit = {
                    Text(
                        text = "徽标与信息头",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    ShieldBadge(
                        text = "S级重点信息",
                    )
                    SignalHeader(
                        label = "来源",
                        value = "公开信源监测",
                    )
                    SignalHeader(
                        label = "分类",
                        value = "海上活动",
                    )
                }

    /**
     * isTranslated is fixed to false and onToggle does nothing, so the switcher always renders its
     * untranslated position. The caption below uses onSurface at 0.72 alpha for a muted tone.
     */
    internal val languageSwitchContent: @Composable ColumnScope.() -> Unit = {
                    Text(
                        text = "语言切换",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    CompactDualModeSwitcher(
                        isTranslated = false,
                        onToggle = {},
                    )
                    Text(
                        text = "这个切换器用在详情页，目标是让交互保持平稳、直接，同时保持良好的触控友好度。",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.72f),
                    )
                }

    /**
     * Both status values are literal text. No permission or push configuration is read, so this
     * section looks the same on every device.
     */
    internal val notificationStatusContent: @Composable ColumnScope.() -> Unit = {
                            Text(
                                text = "通知就绪状态",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.SemiBold,
                            )
                            SignalHeader(
                                label = "状态",
                                value = "已开启",
                            )
                            SignalHeader(
                                label = "推送模式",
                                value = "降级模式：未配置推送服务密钥",
                            )
                        }

    /**
     * The values come from SentinelPreviewFixtures.bindingSession, so changing what this snapshot
     * shows means editing that fixture.
     */
    internal val bindingSnapshotContent: @Composable ColumnScope.() -> Unit = {
                    Text(
                        text = "绑定快照",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    SignalHeader(
                        label = "激活码",
                        value = SentinelPreviewFixtures.bindingSession.activationCode,
                    )
                    SignalHeader(
                        label = "设备名称",
                        value = SentinelPreviewFixtures.bindingSession.deviceName,
                    )
                    SignalHeader(
                        label = "绑定 ID",
                        value = SentinelPreviewFixtures.bindingSession.bindingId,
                    )
                }

    /**
     * The AnimatedContentScope receiver and Boolean parameter match AnimatedContent's content
     * lambda for a Boolean target state. Under AnimatedContent, the outgoing and incoming states
     * can be composed at the same time, so both texts branch on the passed flag rather than on any
     * shared toggle.
     */
    internal val detailSwitchContent: @Composable AnimatedContentScope.(Boolean) -> Unit = { showTranslated ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // true picks translatedTitle and false picks originalTitle. The body below
                    // uses the same flag, so the title and the content are always in the same
                    // language.
                    Text(
                        text = if (showTranslated) SentinelPreviewFixtures.detail.translatedTitle else SentinelPreviewFixtures.detail.originalTitle,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                    )
                    // The body text uses onSurface at 0.78 alpha, slightly stronger than the 0.72
                    // caption in the language switch section.
                    Text(
                        text = if (showTranslated) SentinelPreviewFixtures.detail.translatedContent else SentinelPreviewFixtures.detail.originalContent,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.78f),
                    )
                }
            }
}
