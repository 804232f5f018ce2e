/*
 * Shows the startup splash while StartupViewModel works, reading its uiState with
 * collectAsStateWithLifecycle and redrawing on each new state. One shared infinite transition
 * drives three drifting background orbs and a breathing logo, and three brand labels fade in one
 * after another, 300 ms apart. The bottom area shows either a progress bar fed by state.progress
 * and state.stageText or, while state.error is set, an error panel whose Retry button calls
 * viewModel.retry. Each time state.result changes to a non-null value, it is passed to
 * onStartupComplete.
 */
package com.talrilio.mobile.feature.splash

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrilio.mobile.R
import com.talrilio.mobile.core.design.SentinelColors
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    viewModel: StartupViewModel = hiltViewModel(),
    onStartupComplete: (StartupResult) -> Unit,
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Reading result into its own value lets it key the effect below, so the effect restarts only
    // when the result changes and not on every progress or stage update.
    val result = state.result

    // Trigger navigation when startup completes
    LaunchedEffect(result) {
        // The null check matters because the effect also runs on first composition, when the
        // result is normally still null.
        state.result?.let { onStartupComplete(it) }
    }

    // Staged text animations
    var showSentinel by remember { mutableStateOf(false) }
    var showSubtitle by remember { mutableStateOf(false) }
    var showMobileLabel by remember { mutableStateOf(false) }

    // Keyed on Unit, this runs once per entry into composition, and state-driven recompositions do
    // not restart it. The labels turn visible at about 300, 600 and 900 ms, and each fades in over
    // 600 ms, so the last is fully shown at about 1500 ms.
    LaunchedEffect(Unit) {
        delay(300)
        showSentinel = true
        delay(300)
        showSubtitle = true
        delay(300)
        showMobileLabel = true
    }

    // Infinite transition for background orbs
    val infiniteTransition = rememberInfiniteTransition("splash")

    // Box draws its children in order, so the orbs sit behind the centered column and the bottom
    // progress or error column draws on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        SentinelColors.bgPrimary,
                        Color(0xFF111A30),
                        SentinelColors.bgSecondary,
                    ),
                ),
            ),
    ) {
        // Floating gradient orbs
        GradientOrb(
            transition = infiniteTransition,
            color = SentinelColors.orbCyan,
            sizeDp = 300f,
            xPeriod = 10000,
            yPeriod = 12000,
            xAmplitude = 30f,
            yAmplitude = 25f,
            offsetX = -60f,
            offsetY = -80f,
        )
        // With a 225 dp size and offsets of 100 and 300, this orb's top-left corner wanders
        // between 75 and 125 dp across and between 270 and 330 dp down from the screen's top-left.
        GradientOrb(
            transition = infiniteTransition,
            color = SentinelColors.orbPurple,
            sizeDp = 225f,
            xPeriod = 11000,
            yPeriod = 10000,
            xAmplitude = 25f,
            yAmplitude = 30f,
            offsetX = 100f,
            offsetY = 300f,
        )
        // Every orb has different x and y periods, so its horizontal and vertical swings drift out
        // of phase and it traces a changing path instead of a straight line.
        GradientOrb(
            transition = infiniteTransition,
            color = SentinelColors.orbTeal,
            sizeDp = 150f,
            xPeriod = 12000,
            yPeriod = 11000,
            xAmplitude = 20f,
            yAmplitude = 20f,
            offsetX = 30f,
            offsetY = 100f,
        )

        // Center content column
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Breathing logo with halo
            BreathingLogo(transition = infiniteTransition)

            Spacer(modifier = Modifier.height(32.dp))

            // Brand text
            AnimatedVisibility(
                visible = showSentinel,
                enter = fadeIn(animationSpec = tween(600)),
            ) {
                // A hidden AnimatedVisibility takes no space while the Spacers keep theirs, so the
                // centered column grows and shifts a little as each label appears.
                Text(
                    text = "SENTINEL",
                    color = SentinelColors.textPrimary,
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 6.sp,
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            AnimatedVisibility(
                visible = showSubtitle,
                enter = fadeIn(animationSpec = tween(600)),
            ) {
                Text(
                    text = "Endpoint Security Platform",
                    color = SentinelColors.textSecondary,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            AnimatedVisibility(
                visible = showMobileLabel,
                enter = fadeIn(animationSpec = tween(600)),
            ) {
                Text(
                    text = "Mobile",
                    color = SentinelColors.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                    letterSpacing = 1.sp,
                )
            }
        }

        // Bottom progress/error section
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 40.dp, vertical = 60.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // While an error is present it replaces the progress bar entirely. The visibility
            // starts hidden, so the fade and slide play whenever this branch enters composition.
            if (state.error != null) {
                AnimatedVisibility(
                    visibleState = remember { MutableTransitionState(false).apply { targetState = true } },
                    enter = fadeIn() + slideInVertically(initialOffsetY = { it / 2 }),
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // The non-null assertion relies on the surrounding null check, because
                        // state is a delegated read and the compiler cannot smart-cast it.
                        Text(
                            text = state.error!!.title,
                            color = SentinelColors.danger,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            text = state.error!!.detail,
                            color = SentinelColors.textPrimary.copy(alpha = 0.55f),
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                        )
                        // The error panel stays until a later state has error set back to null,
                        // and then the progress bar takes its place.
                        Button(
                            onClick = viewModel::retry,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = SentinelColors.danger,
                                contentColor = Color.White,
                            ),
                        ) {
                            Text("Retry")
                        }
                    }
                }
            } else {
                // Progress is passed as it arrives, and StartupProgressBar does the smoothing and
                // clamping.
                StartupProgressBar(
                    progress = state.progress,
                    stageText = state.stageText,
                )
            }
        }
    }
}

/**
 * Adds two endlessly reversing animations to the shared transition and moves a soft circle by
 * their values. Each axis swings from minus to plus its amplitude over its period and then back.
 * For the first orb, x runs from -90 to -30 dp over 10 s, so one full back-and-forth takes 20 s.
 * Offsets are measured from the parent's top-left corner and do not change layout size.
 */
@Composable
private fun GradientOrb(
    transition: InfiniteTransition,
    color: Color,
    sizeDp: Float,
    xPeriod: Int,
    yPeriod: Int,
    xAmplitude: Float,
    yAmplitude: Float,
    offsetX: Float,
    offsetY: Float,
) {
    // The label only names the animation in tooling. Orbs that share a period get the same label,
    // which does not affect their animation.
    val animX by transition.animateFloat(
        initialValue = -xAmplitude,
        targetValue = xAmplitude,
        animationSpec = infiniteRepeatable(
            animation = tween(xPeriod, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "orb-x-$xPeriod",
    )
    val animY by transition.animateFloat(
        initialValue = -yAmplitude,
        targetValue = yAmplitude,
        animationSpec = infiniteRepeatable(
            animation = tween(yPeriod, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "orb-y-$yPeriod",
    )

    // The radial gradient is centered in the box and reaches transparent at its edge. Alpha goes
    // from 0.25 at the center to 0.08 partway out, so the circle blends into the background with
    // no hard rim.
    Box(
        modifier = Modifier
            .offset(
                x = (animX + offsetX).dp,
                y = (animY + offsetY).dp,
            )
            .size(sizeDp.dp)
            .background(
                Brush.radialGradient(
                    colors = listOf(
                        color.copy(alpha = 0.25f),
                        color.copy(alpha = 0.08f),
                        Color.Transparent,
                    ),
                ),
                shape = CircleShape,
            ),
    )
}

/**
 * Layers two pulsing halos and a gently bobbing logo, all driven by the shared transition. Each
 * animation uses a 3500 ms tween that reverses forever. The inner halo's tween also has a 1500 ms
 * delay, so the two halos do not swell in step.
 */
@Composable
private fun BreathingLogo(transition: InfiniteTransition) {
    // The scale applies only when drawing, so the 200 dp outer halo peaks at 270 dp visually
    // without moving the logo or the text below.
    val outerScale by transition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.35f,
        animationSpec = infiniteRepeatable(
            animation = tween(3500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "halo-outer",
    )
    // The inner halo never shrinks below its layout size: its 160 dp box stays between about 176
    // and 208 dp on screen.
    val innerScale by transition.animateFloat(
        initialValue = 1.1f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(3500, delayMillis = 1500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "halo-inner",
    )
    // Negative values move the logo up, by as much as 8 dp. Because logoFloat is read inside the
    // graphicsLayer block, each frame only updates the layer and does not recompose this function.
    val logoFloat by transition.animateFloat(
        initialValue = 0f,
        targetValue = -8f,
        animationSpec = infiniteRepeatable(
            animation = tween(3500, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "logo-float",
    )

    // All three children are centered on each other, and the box's size comes from the largest
    // unscaled child, the 200 dp outer halo.
    Box(contentAlignment = Alignment.Center) {
        // Outer halo
        Box(
            modifier = Modifier
                .size(200.dp)
                .scale(outerScale)
                .background(
                    Brush.radialGradient(
                        colors = listOf(
                            SentinelColors.orbCyan.copy(alpha = 0.2f),
                            SentinelColors.orbPurple.copy(alpha = 0.08f),
                            Color.Transparent,
                        ),
                    ),
                    shape = CircleShape,
                ),
        )

        // Inner halo
        Box(
            modifier = Modifier
                .size(160.dp)
                .scale(innerScale)
                .background(
                    Brush.radialGradient(
                        colors = listOf(
                            SentinelColors.orbPurple.copy(alpha = 0.15f),
                            SentinelColors.orbPink.copy(alpha = 0.06f),
                            Color.Transparent,
                        ),
                    ),
                    shape = CircleShape,
                ),
        )

        // Logo image with float animation
        Image(
            painter = painterResource(id = R.drawable.logo_sentinel),
            contentDescription = "Sentinel Logo",
            modifier = Modifier
                .size(120.dp)
                .graphicsLayer { translationY = logoFloat.dp.toPx() },
        )
    }
}

/**
 * Draws a thin track with a gradient fill, a bright dot at the head of the fill, and a row holding
 * the stage text and a percentage.
 */
@Composable
private fun StartupProgressBar(
    progress: Float,
    stageText: String,
) {
    // Each new target is reached linearly over 400 ms. If the target changes mid-animation, the
    // animation continues from its current value. Only the fill width clamps the value to 0..1, so
    // the percentage text can show values outside 0 to 100.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = tween(400, easing = LinearEasing),
        label = "progress-anim",
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Progress track + fill + dot
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(Color.White.copy(alpha = 0.06f)),
        ) {
            // Gradient fill
            Box(
                modifier = Modifier
                    .fillMaxWidth(animatedProgress.coerceIn(0f, 1f))
                    .height(3.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                SentinelColors.orbTeal,
                                SentinelColors.orbCyan,
                                SentinelColors.orbPurple,
                                SentinelColors.orbPink,
                            ),
                        ),
                    ),
            ) {
                // Bright dot at the head
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(8.dp)
                        .background(
                            Color.White.copy(alpha = 0.8f),
                            shape = CircleShape,
                        ),
                )
            }
        }

        // Stage text + percentage row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The stage text switches at once to the latest value, while the fill and the
            // percentage are still catching up.
            Text(
                text = stageText,
                color = SentinelColors.textMuted.copy(alpha = 0.4f),
                style = MaterialTheme.typography.bodySmall,
            )
            // toInt truncates toward zero, so 0.999 shows as 99% and 100% appears only once the
            // animation has fully reached 1.
            Text(
                text = "${(animatedProgress * 100).toInt()}%",
                color = SentinelColors.textMuted.copy(alpha = 0.25f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
