/*
 * Shared Compose building blocks for the app's glass look: cards, buttons, a top bar, dividers,
 * label and value rows, titles, badges and two selector controls. Each one reads its colours from
 * SentinelColors and its sizes from Dimensions, so a change there restyles every screen that uses
 * them. GlassCard is the container the others usually sit in. EmptyState is simply a GlassCard
 * holding two lines of text. The chips and the switcher keep no state of their own: the caller
 * passes the current selection and gets taps back through a callback.
 */
package com.talrilio.mobile.core.design

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talrilio.mobile.domain.model.IntelLevel

/**
 * Frosted card: a glass gradient under a thin light border, with its content stacked in a column.
 */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = Dimensions.cornerRadius,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The same shape is used for both the clip and the border, so the border follows exactly the
    // rounded edge the gradient is cut to.
    val shape = RoundedCornerShape(cornerRadius)
    // The modifier order matters. The clip comes before the background, so the gradient has
    // rounded corners. The border is drawn over that background. The padding comes last, so
    // content sits inside the border. The caller's modifier goes first, and fillMaxWidth is always
    // added after it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(Brush.verticalGradient(listOf(SentinelColors.glassSurface, SentinelColors.glassSurfaceBottom)))
            .border(Dimensions.borderWidth, SentinelColors.glassBorder, shape)
            .padding(Dimensions.cardInnerPadding),
        verticalArrangement = Arrangement.spacedBy(Dimensions.cardSpacing),
        content = content,
    )
}

/**
 * Outlined accent button. The text is the label unless content is given, which then replaces it.
 */
@Composable
fun GlassButton(
    text: String,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: (@Composable RowScope.() -> Unit)? = null,
) {
    // The accent border is at 0.6 alpha when enabled and 0.2 when disabled. The disabled colours
    // switch to the card background and muted text, so a disabled button reads as inactive.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        border = BorderStroke(Dimensions.borderWidth, SentinelColors.accent.copy(alpha = if (enabled) 0.6f else 0.2f)),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = SentinelColors.glassSurface,
            contentColor = SentinelColors.accent,
            disabledContainerColor = SentinelColors.bgCard,
            disabledContentColor = SentinelColors.textMuted,
        ),
    ) {
        // When content is given, text is not drawn at all, although the parameter is still
        // required.
        if (content != null) content() else Text(text, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A fixed-height bar. Leading sits at the start, and the title takes all the width that is left
 * (weight 1f), which pushes the actions to the end.
 */
@Composable
fun GlassTopBar(
    title: String,
    modifier: Modifier = Modifier,
    leading: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(Dimensions.topBarHeight)
            .background(SentinelColors.glassOverlay)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        Text(
            text = title,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            style = MaterialTheme.typography.titleLarge,
            color = SentinelColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
        )
        actions()
    }
}

@Composable
fun GlassDivider(modifier: Modifier = Modifier) {
    // The thickness equals the card border width, so dividers match the card outlines.
    HorizontalDivider(modifier = modifier, thickness = Dimensions.borderWidth, color = SentinelColors.glassBorder)
}

/** A card with a title and a line of explanation, for empty, finished or failed states. */
@Composable
fun EmptyState(title: String, body: String, modifier: Modifier = Modifier) {
    GlassCard(modifier = modifier) {
        Text(title, style = MaterialTheme.typography.titleMedium, color = SentinelColors.textPrimary, fontWeight = FontWeight.SemiBold)
        Text(body, style = MaterialTheme.typography.bodyMedium, color = SentinelColors.textSecondary)
    }
}

/** One label and value row. */
@Composable
fun SignalHeader(label: String, value: String) {
    // The value has weight 1f, so a long value wraps within the width left over, while the label
    // keeps its natural width.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(label, style = MaterialTheme.typography.bodySmall, color = SentinelColors.textMuted)
        Text(
            value,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
            color = SentinelColors.textPrimary,
        )
    }
}

/**
 * A large bold heading over a secondary body line, 6 dp apart.
 */
@Composable
fun SentinelSectionTitle(title: String, body: String) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, style = MaterialTheme.typography.headlineSmall, color = SentinelColors.textPrimary, fontWeight = FontWeight.Bold)
        Text(body, style = MaterialTheme.typography.bodyMedium, color = SentinelColors.textSecondary)
    }
}

/** Small pill with a shield icon. */
@Composable
fun ShieldBadge(text: String) {
    // RoundedCornerShape(50) means 50 percent corners, which gives a full pill at any height.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(SentinelColors.accent.copy(alpha = 0.15f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description, because the text beside it carries the meaning.
        Icon(Icons.Outlined.Shield, contentDescription = null, tint = SentinelColors.accent, modifier = Modifier.size(14.dp))
        Text(text, style = MaterialTheme.typography.labelMedium, color = SentinelColors.accent)
    }
}

/** Level filter chip; a null level is the "all levels" chip. */
@Composable
fun GlassLevelChip(level: IntelLevel?, selected: Boolean, onClick: () -> Unit) {
    // A level chip is tinted with its level's colour. The null "all" chip uses the accent colour.
    val tint = level?.color() ?: SentinelColors.accent
    // For a level whose raw value is 3, the label becomes "3 级". Clip comes before clickable, so
    // the touch ripple stays rounded. Padding comes after clickable, so the padding counts as tap
    // area.
    Text(
        text = level?.let { "${it.raw} 级" } ?: "全部",
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) tint.copy(alpha = 0.25f) else SentinelColors.glassSurface)
            .border(Dimensions.borderWidth, if (selected) tint else SentinelColors.glassBorder, RoundedCornerShape(50))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        style = MaterialTheme.typography.labelLarge,
        color = if (selected) tint else SentinelColors.textSecondary,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
    )
}

/** Two-segment switch between translated (true) and original (false) text. */
@Composable
fun CompactDualModeSwitcher(isTranslated: Boolean, onToggle: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(SentinelColors.bgCard),
    ) {
        // There are two fixed segments in order, translated first. A segment is selected when its
        // flag equals isTranslated. Tapping calls onToggle with that segment's own value even if
        // it is already selected, so the caller can receive the current value again.
        listOf(true to "译文", false to "原文").forEach { (translated, label) ->
            val selected = translated == isTranslated
            Text(
                text = label,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (selected) SentinelColors.accent.copy(alpha = 0.25f) else SentinelColors.bgCard)
                    .clickable { onToggle(translated) }
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                style = MaterialTheme.typography.labelMedium,
                color = if (selected) SentinelColors.accent else SentinelColors.textMuted,
            )
        }
    }
}
