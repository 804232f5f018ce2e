package com.talrilio.mobile.feature.splash

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talrilio.mobile.core.design.SentinelColors

/**
 * Compose singleton lambdas for SplashScreen text rendering.
 *
 * Declared at top level so every recomposition reuses one lambda instance; the receiver scope
 * lets it run only inside AnimatedVisibility content.
 */
internal val brandTitleLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = "SENTINEL",
        style = MaterialTheme.typography.headlineMedium,
        color = SentinelColors.brandGold,
        fontWeight = FontWeight.Bold,
        letterSpacing = 4.sp
    )
}

/**
 * The system's descriptive subtitle.
 */
internal val subtitleLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = "开源信息哨兵辅助系统",
        style = MaterialTheme.typography.bodyMedium,
        color = SentinelColors.orbCyan.copy(alpha = 0.5f)
    )
}

/**
 * Alpha 0.4 keeps this label fainter than the 0.5 subtitle above it.
 */
internal val mobileLabelLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = "— 移动端 —",
        style = MaterialTheme.typography.bodySmall,
        color = SentinelColors.textMuted.copy(alpha = 0.4f)
    )
}

/**
 * RowScope receiver matches a Button content slot, so this supplies only the retry label.
 */
internal val retryButtonLambda: @Composable RowScope.() -> Unit = {
    Text("重试")
}
