/*
 * Supplies the app's Material 3 theme and a shared decorative backdrop. SentinelTheme installs a
 * fixed dark color scheme built from SentinelColors and rounder corner shapes for everything
 * composed inside it. SentinelBackground fills its space with a vertical gradient, then layers
 * four translucent radial-gradient orbs behind the caller's content. The IntelLevel extensions
 * give each level a matching foreground and background color, with neutral colors for Unknown.
 */
package com.talrilio.mobile.core.design

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talrilio.mobile.domain.model.IntelLevel

/**
 * Material components read their colors from these slots. Slots not listed here keep the defaults
 * of darkColorScheme.
 */
private val SentinelDarkColors = darkColorScheme(
    primary = SentinelColors.accent,
    onPrimary = SentinelColors.bgPrimary,
    secondary = SentinelColors.brandGold,
    onSecondary = SentinelColors.bgPrimary,
    tertiary = SentinelColors.accentPurple,
    background = SentinelColors.bgPrimary,
    onBackground = SentinelColors.textPrimary,
    surface = SentinelColors.bgSecondary,
    onSurface = SentinelColors.textPrimary,
    surfaceVariant = SentinelColors.bgCard,
    error = SentinelColors.danger,
    outline = SentinelColors.border
)

/**
 * Because this when is an expression, it must cover every IntelLevel. Adding a level needs a
 * branch here and in backgroundColor. Unknown falls back to the secondary text color rather than a
 * level color.
 */
fun IntelLevel.color(): Color = when (this) {
    IntelLevel.S -> SentinelColors.levelS
    IntelLevel.A -> SentinelColors.levelA
    IntelLevel.B -> SentinelColors.levelB
    IntelLevel.Unknown -> SentinelColors.textSecondary
}

/**
 * This is the background counterpart to color(), so a level's text and fill come from matching
 * pairs. Unknown uses the hover background instead of a level tint.
 */
fun IntelLevel.backgroundColor(): Color = when (this) {
    IntelLevel.S -> SentinelColors.levelSBg
    IntelLevel.A -> SentinelColors.levelABg
    IntelLevel.B -> SentinelColors.levelBBg
    IntelLevel.Unknown -> SentinelColors.bgHover
}

/**
 * Everything composed inside content sees these colors and shapes through MaterialTheme.
 */
@Composable
fun SentinelTheme(darkTheme: Boolean = true, content: @Composable () -> Unit) {
    // Shapes start from the enclosing MaterialTheme's shapes, so extraLarge is inherited. Only the
    // four smaller sizes are overridden, with radii from 8dp to 20dp. Typography is also taken
    // from the enclosing theme unchanged.
    MaterialTheme(
        colorScheme = SentinelDarkColors,
        shapes = MaterialTheme.shapes.copy(
            extraSmall = RoundedCornerShape(8.dp),
            small = RoundedCornerShape(12.dp),
            medium = RoundedCornerShape(16.dp),
            large = RoundedCornerShape(20.dp)
        ),
        typography = MaterialTheme.typography,
        content = content
    )
}

/**
 * The caller's modifier is applied first and fillMaxSize is appended, so the background always
 * tries to fill its parent.
 */
@Composable
fun SentinelBackground(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // The gradient runs top to bottom from bgPrimary through a fixed mid tone to bgSecondary. Each
    // orb is sized as a fraction of this box, from 0.6 down to 0.4. Each is pinned to a different
    // edge and offset partly past it. Its alpha fades from at most 0.22 to transparent, so only a
    // soft glow shows.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        SentinelColors.bgPrimary,
                        Color(0xFF111A30),
                        SentinelColors.bgSecondary
                    )
                )
            )
    ) {
        // 宇宙发光球体 - 青色
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = 30.dp, y = (-50).dp)
                .fillMaxSize(0.6f)
                .clip(RoundedCornerShape(200.dp))
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            SentinelColors.orbCyan.copy(alpha = 0.22f),
                            SentinelColors.orbCyan.copy(alpha = 0.08f),
                            Color.Transparent
                        )
                    )
                )
        )

        // 宇宙发光球体 - 紫色
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset(x = (-60).dp, y = (-30).dp)
                .fillMaxSize(0.55f)
                .clip(RoundedCornerShape(200.dp))
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            SentinelColors.orbPurple.copy(alpha = 0.20f),
                            SentinelColors.orbPurple.copy(alpha = 0.06f),
                            Color.Transparent
                        )
                    )
                )
        )

        // 宇宙发光球体 - 粉红
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(x = 10.dp, y = 20.dp)
                .fillMaxSize(0.5f)
                .clip(RoundedCornerShape(200.dp))
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            SentinelColors.orbPink.copy(alpha = 0.18f),
                            SentinelColors.orbPink.copy(alpha = 0.05f),
                            Color.Transparent
                        )
                    )
                )
        )

        // 宇宙发光球体 - 青蓝
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .offset(x = (-20).dp, y = 50.dp)
                .fillMaxSize(0.4f)
                .clip(RoundedCornerShape(200.dp))
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            SentinelColors.orbTeal.copy(alpha = 0.15f),
                            SentinelColors.orbTeal.copy(alpha = 0.04f),
                            Color.Transparent
                        )
                    )
                )
        )

        // content is composed after the four orbs, so it draws on top of them. It runs in this
        // BoxScope, so its children can use align.
        content()
    }
}
