/*
 * Draws loading placeholders from a moving gradient. Modifier.shimmer runs an endless animation
 * that sweeps a diagonal band across whatever element it decorates. ShimmerLine and ShimmerCard
 * lay that band over rounded bgHover shapes, and ShimmerMessageList stacks count cards in a
 * column. Each shimmer call keeps its own remembered transition state.
 */
package com.talrilio.mobile.core.design

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shimmer brush sweep used as a loading placeholder over flat surfaces.
 */
fun Modifier.shimmer(): Modifier = composed {
    // composed gives each modified element its own remembered transition, since a plain Modifier
    // chain cannot call these composable remember functions.
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The offset is in pixels. It climbs linearly from -300 to 1000 over 1200 ms, then jumps back
    // to -300 and repeats.
    val offset by transition.animateFloat(
        initialValue = -300f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmer-translate",
    )
    // Start and end differ by 300 on both axes, giving a 45-degree band. The transparent end
    // colours fade its edges, and the default clamp mode keeps everything outside the band
    // transparent.
    val brush = Brush.linearGradient(
        colors = listOf(
            Color.Transparent,
            SentinelColors.glassSurface,
            Color(0x33FFFFFF),
            SentinelColors.glassSurface,
            Color.Transparent,
        ),
        start = Offset(offset, 0f),
        end = Offset(offset + 300f, 300f),
    )
    // Drawn as a background, so it paints over backgrounds earlier in the chain and under the
    // element's content.
    background(brush = brush)
}

@Composable
fun ShimmerLine(
    modifier: Modifier = Modifier,
    widthFraction: Float = 1f,
    height: Dp = 14.dp,
) {
    Box(
        modifier = modifier
            .fillMaxWidth(widthFraction)
            .height(height)
            .background(SentinelColors.bgHover, RoundedCornerShape(4.dp))
            .shimmer(),
    )
}

@Composable
fun ShimmerCard(
    modifier: Modifier = Modifier,
) {
    GlassCard(
        modifier = modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .background(SentinelColors.bgHover, RoundedCornerShape(21.dp))
                    .shimmer(),
            )
            Spacer(modifier = Modifier.size(12.dp))
            // weight(1f) gives the lines all width left after the 42 dp circle and the 12 dp gap,
            // so widthFraction is a share of that remainder.
            Column(modifier = Modifier.weight(1f)) {
                ShimmerLine()
                Spacer(modifier = Modifier.size(8.dp))
                ShimmerLine(widthFraction = 0.6f)
            }
        }
    }
}

/** Placeholder list of shimmer cards shown while content loads. */
@Composable
fun ShimmerMessageList(count: Int = 3, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(
            horizontal = Dimensions.screenPadding,
            vertical = 0.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(Dimensions.cardSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // A count of zero or less draws no cards.
        repeat(count) {
            ShimmerCard()
        }
    }
}
