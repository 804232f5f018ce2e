/*
 * Renders the detail view of one message, with its level, score, source, keywords, tags, summary,
 * analysis and body text. MessageDetailScreen collects the view model's UI state and hands it,
 * together with callbacks, to the stateless MessageDetailScreenContent. That function checks
 * loading first, then an error message, and only then draws the detail as a scrolling list of
 * three cards. The content mode switch sends a Boolean back through onToggleMode to
 * viewModel.toggleMode, and the new state recomposes the title and body in the chosen language.
 * ImportanceScoreText, CompactChip and formatTime are small helpers used by the header card.
 */
package com.talrilio.mobile.feature.message

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrilio.mobile.core.design.CompactDualModeSwitcher
import com.talrilio.mobile.core.design.Dimensions
import com.talrilio.mobile.core.design.EmptyState
import com.talrilio.mobile.core.design.GlassCard
import com.talrilio.mobile.core.design.GlassDivider
import com.talrilio.mobile.core.design.GlassTopBar
import com.talrilio.mobile.core.design.SentinelBackground
import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.core.design.ShimmerCard
import com.talrilio.mobile.core.design.backgroundColor
import com.talrilio.mobile.core.design.color
import com.talrilio.mobile.feature.preview.SentinelPreviewFixtures
import com.talrilio.mobile.feature.preview.SentinelPreviewTheme

@Composable
fun MessageDetailScreen(
    viewModel: MessageDetailViewModel,
    onBack: () -> Unit,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates pause while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The handler is read during composition so that the link lambda below can open URLs through
    // the platform without holding a Context itself.
    val uriHandler = LocalUriHandler.current
    // Splitting the screen into a stateless content function lets the previews at the end of the
    // file pass fixed states without a view model.
    MessageDetailScreenContent(
        uiState = uiState,
        onBack = onBack,
        onToggleMode = viewModel::toggleMode,
        onOpenSourceLink = { uriHandler.openUri(it) },
    )
}

/**
 * This function holds no state of its own; everything it shows comes from uiState, and every user
 * action leaves through one of the three callbacks.
 */
@Composable
fun MessageDetailScreenContent(
    uiState: MessageDetailUiState,
    onBack: () -> Unit,
    onToggleMode: (Boolean) -> Unit,
    onOpenSourceLink: (String) -> Unit,
) {
    SentinelBackground {
        Column(Modifier.fillMaxSize()) {
            // The status bar padding keeps the bar below the system status bar, because the
            // content draws edge to edge inside SentinelBackground.
            GlassTopBar(title = "信息详情", modifier = Modifier.statusBarsPadding(), leading = {
                IconButton(onClick = onBack) {
                    // The string is the icon's content description, which accessibility services
                    // announce for the back button.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = SentinelColors.textPrimary)
                }
            })

            // The order of the branches sets precedence: when isLoading and errorMessage are both
            // set, the shimmer wins and the error is not shown until loading clears.
            when {
                uiState.isLoading -> Column(
                    modifier = Modifier.fillMaxSize().padding(Dimensions.screenPadding),
                    verticalArrangement = Arrangement.spacedBy(Dimensions.itemSpacing),
                ) {
                    // Three placeholder cards stand in for the header, summary and body cards
                    // while data is loading.
                    ShimmerCard(); ShimmerCard(); ShimmerCard()
                }
                // Any non-null errorMessage replaces the whole detail with an EmptyState, even if
                // a stale detail is still held in the state.
                uiState.errorMessage != null -> Column(Modifier.padding(Dimensions.screenPadding)) {
                    EmptyState("详情暂不可用", uiState.errorMessage)
                }
                else -> {
                    // When the state is neither loading nor failed and detail is null, this
                    // returns from the SentinelBackground lambda, so only the top bar is drawn
                    // with an empty body below it.
                    val detail = uiState.detail ?: return@SentinelBackground
                    // This one flag drives the switcher position, the title choice, the body label
                    // and the body text, so all four change together when the mode changes.
                    val isTranslated = uiState.contentMode == DetailContentMode.Translated
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = Dimensions.screenPadding, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // ── 头部：标签行 → 标题 → 元信息 ──
                        item {
                            // Header card, laid out top to bottom as the tag row, the title with
                            // its level badge, the source link and site, then the keyword and tag
                            // chips.
                            GlassCard(cornerRadius = 10.dp) {
                                // 标签行：左边模式切换，中间分类+评分，右边日期
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The switcher shows the current mode and reports the
                                    // requested mode as a Boolean; the displayed mode only changes
                                    // once the view model updates contentMode.
                                    CompactDualModeSwitcher(isTranslated, onToggleMode)
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        // A blank or whitespace-only category shows the
                                        // placeholder "未分类" in its place.
                                        Text(
                                            text = detail.category.ifBlank { "未分类" },
                                            style = MaterialTheme.typography.labelSmall,
                                            color = SentinelColors.textMuted,
                                        )
                                        Text(
                                            text = "·",
                                            style = MaterialTheme.typography.labelSmall,
                                            color = SentinelColors.textMuted,
                                        )
                                        // The raw score is shown with a color band chosen by
                                        // ImportanceScoreText.
                                        ImportanceScoreText(detail.importanceScore)
                                    }
                                    // The publish time is preferred, and createdAt is used when
                                    // publishedAt is null; both go through formatTime's
                                    // fixed-position slicing.
                                    Text(
                                        text = formatTime(detail.publishedAt ?: detail.createdAt),
                                        style = MaterialTheme.typography.labelSmall,
                                        color = SentinelColors.textMuted,
                                    )
                                }

                                Spacer(Modifier.height(6.dp))

                                // 标题：等级徽章(紧凑) + 主标题
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // Badge background and text color both come from the level, so
                                    // each level keeps one consistent color pair.
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(4.dp))
                                            .background(detail.level.backgroundColor())
                                            .padding(horizontal = 6.dp, vertical = 2.dp),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        // The level's raw string is shown as is, with no mapping
                                        // to display text.
                                        Text(detail.level.raw, style = MaterialTheme.typography.labelSmall, color = detail.level.color(), fontWeight = FontWeight.Bold)
                                    }
                                    // Each mode falls back to the other language when its own
                                    // title is blank: in translated mode a blank translatedTitle
                                    // shows originalTitle, and the reverse in original mode. If
                                    // both are blank the title is empty.
                                    Text(
                                        text = if (isTranslated) detail.translatedTitle.ifBlank { detail.originalTitle } else detail.originalTitle.ifBlank { detail.translatedTitle },
                                        style = MaterialTheme.typography.titleMedium,
                                        color = SentinelColors.textPrimary,
                                        fontWeight = FontWeight.Bold,
                                        lineHeight = 22.sp,
                                    )
                                }

                                // 链接 + 来源站
                                detail.sourceUrl?.takeIf { it.isNotBlank() }?.let { sourceUrl ->
                                    Text(
                                        sourceUrl,
                                        style = MaterialTheme.typography.bodySmall,
                                        color = SentinelColors.accent,
                                        textDecoration = TextDecoration.Underline,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        modifier = Modifier
                                            .padding(top = 4.dp)
                                            .clickable { onOpenSourceLink(sourceUrl) },
                                    )
                                }
                                // The site name is shown only when it is not blank, and it is
                                // independent of whether a source URL exists.
                                if (detail.sourceSite.isNotBlank()) {
                                    Text(
                                        detail.sourceSite,
                                        style = MaterialTheme.typography.labelSmall,
                                        color = SentinelColors.textMuted,
                                        modifier = Modifier.padding(top = 2.dp),
                                    )
                                }

                                // 触发 + 标签
                                if (detail.triggeredKeywords.isNotEmpty()) {
                                    // The whole keyword row, spacer included, is skipped when the
                                    // list is empty, so no stray gap is left in the card.
                                    Spacer(Modifier.height(6.dp))
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(
                                            "触发",
                                            style = MaterialTheme.typography.labelSmall,
                                            color = SentinelColors.brandGold.copy(alpha = 0.7f),
                                            modifier = Modifier.padding(end = 6.dp),
                                        )
                                        // FlowRow wraps chips onto further lines when they exceed
                                        // the width left after the label.
                                        FlowRow(
                                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                                            verticalArrangement = Arrangement.spacedBy(4.dp),
                                        ) {
                                            // Every entry gets its own gold chip in list order;
                                            // duplicates are not removed and show twice.
                                            detail.triggeredKeywords.forEach { kw ->
                                                CompactChip(kw, SentinelColors.brandGold.copy(alpha = 0.12f), SentinelColors.brandGold, SentinelColors.brandGold.copy(alpha = 0.3f))
                                            }
                                        }
                                    }
                                }
                                // The tag row follows the same pattern as the keyword row, but
                                // with teal colors and a smaller top gap.
                                if (detail.tags.isNotEmpty()) {
                                    Spacer(Modifier.height(4.dp))
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(
                                            "标签",
                                            style = MaterialTheme.typography.labelSmall,
                                            color = SentinelColors.accentTeal.copy(alpha = 0.7f),
                                            modifier = Modifier.padding(end = 6.dp),
                                        )
                                        FlowRow(
                                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                                            verticalArrangement = Arrangement.spacedBy(4.dp),
                                        ) {
                                            detail.tags.forEach { tag ->
                                                CompactChip(tag, SentinelColors.accentTeal.copy(alpha = 0.1f), SentinelColors.accentTeal, SentinelColors.accentTeal.copy(alpha = 0.25f))
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // ── 摘要 + 解读 ──
                        item {
                            // The summary always has a heading, while the analysis block is only
                            // added when there is analysis text.
                            GlassCard(cornerRadius = 10.dp) {
                                Text(
                                    "摘要",
                                    style = MaterialTheme.typography.labelMedium,
                                    color = SentinelColors.accent.copy(alpha = 0.8f),
                                    fontWeight = FontWeight.SemiBold,
                                )
                                Spacer(Modifier.height(4.dp))
                                // A blank summary shows the placeholder "暂无摘要。" rather than an
                                // empty line.
                                Text(
                                    detail.summary.ifBlank { "暂无摘要。" },
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = SentinelColors.textSecondary,
                                    lineHeight = 20.sp,
                                )
                                // The divider and analysis heading are inside this check, so a
                                // blank analysis leaves no divider hanging under the summary.
                                if (detail.analysis.isNotBlank()) {
                                    Spacer(Modifier.height(8.dp))
                                    GlassDivider()
                                    Spacer(Modifier.height(8.dp))
                                    Text(
                                        "解读",
                                        style = MaterialTheme.typography.labelMedium,
                                        color = SentinelColors.accentPurple.copy(alpha = 0.8f),
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                    Spacer(Modifier.height(4.dp))
                                    Text(
                                        detail.analysis,
                                        style = MaterialTheme.typography.bodyMedium,
                                        color = SentinelColors.textSecondary,
                                        lineHeight = 20.sp,
                                    )
                                }
                            }
                        }

                        // ── 正文 ──
                        item {
                            // The body card follows the content mode, but unlike the title it does
                            // not fall back to the other language.
                            GlassCard(cornerRadius = 10.dp) {
                                Text(
                                    if (isTranslated) "译文正文" else "原文正文",
                                    style = MaterialTheme.typography.labelMedium,
                                    color = SentinelColors.textMuted,
                                    fontWeight = FontWeight.SemiBold,
                                )
                                Spacer(Modifier.height(4.dp))
                                // A blank body in the chosen mode shows that mode's own
                                // placeholder, even when the other language has text.
                                Text(
                                    if (isTranslated) detail.translatedContent.ifBlank { "暂无译文内容。" } else detail.originalContent.ifBlank { "暂无原文内容。" },
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = SentinelColors.textSecondary,
                                    lineHeight = 20.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Colors a score by threshold bands: 80 and above is danger, 60 to 79 is warning, and anything
 * lower is success. For example, 75 fails the first check and passes the second, so it is shown in
 * the warning color. Scores are not clamped, so negative values or values over 100 still fall into
 * one of these bands.
 */
@Composable
private fun ImportanceScoreText(score: Int) {
    val scoreColor = when {
        score >= 80 -> SentinelColors.danger
        score >= 60 -> SentinelColors.warning
        else -> SentinelColors.success
    }
    // The score is printed as the integer followed by "分".
    Text("${score}分", style = MaterialTheme.typography.labelSmall, color = scoreColor, fontWeight = FontWeight.SemiBold)
}

/**
 * Draws a small rounded label with caller-chosen fill, text and border colors; the keyword and tag
 * rows use it with gold and teal variants.
 */
@Composable
private fun CompactChip(
    label: String,
    bgColor: androidx.compose.ui.graphics.Color,
    textColor: androidx.compose.ui.graphics.Color,
    borderColor: androidx.compose.ui.graphics.Color,
) {
    // One shape is shared by clip, background and border, so the fill and the 1dp outline follow
    // the same rounded edge.
    val shape = RoundedCornerShape(12.dp)
    Box(
        modifier = Modifier
            .clip(shape)
            .background(bgColor, shape)
            .border(1.dp, borderColor, shape)
            .padding(horizontal = 8.dp, vertical = 3.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, style = MaterialTheme.typography.labelSmall, color = textColor, fontWeight = FontWeight.Medium)
    }
}

/**
 * Slices the string by position with no date parsing: it drops the first 5 characters, keeps the
 * next 11, and turns "T" into a space. For input shaped like "YYYY-MM-DDTHH:MM:SS", the drop
 * leaves "MM-DDTHH:MM:SS", the take gives "MM-DDTHH:MM", and the result is "MM-DD HH:MM". Input
 * shorter than 6 characters gives an empty string, and any other format is cut at the same fixed
 * positions.
 */
internal fun formatTime(raw: String): String = raw.drop(5).take(11).replace("T", " ")

// ── Previews (Compose Preview) ──

@Preview(name = "MessageDetail · Cyber", showBackground = true, backgroundColor = 0xFF060A14, widthDp = 360, heightDp = 800)
@Composable
private fun MessageDetailScreenPreview() {
    // Preview of the filled detail layout, using fixture state and no-op callbacks.
    SentinelPreviewTheme { MessageDetailScreenContent(uiState = SentinelPreviewFixtures.detailUiState(), onBack = {}, onToggleMode = {}, onOpenSourceLink = {}) }
}

@Preview(name = "MessageDetail · Loading", showBackground = true, backgroundColor = 0xFF060A14, widthDp = 360, heightDp = 800)
@Composable
private fun MessageDetailScreenLoadingPreview() {
    // Preview of the loading branch with its three shimmer cards.
    SentinelPreviewTheme { MessageDetailScreenContent(uiState = MessageDetailUiState(isLoading = true), onBack = {}, onToggleMode = {}, onOpenSourceLink = {}) }
}

@Preview(name = "MessageDetail · Error", showBackground = true, backgroundColor = 0xFF060A14, widthDp = 360, heightDp = 800)
@Composable
private fun MessageDetailScreenErrorPreview() {
    // Preview of the error branch, which renders the EmptyState with the given message.
    SentinelPreviewTheme { MessageDetailScreenContent(uiState = MessageDetailUiState(errorMessage = "未找到对应的情报详情数据"), onBack = {}, onToggleMode = {}, onOpenSourceLink = {}) }
}
