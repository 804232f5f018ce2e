/*
 * Holds fixed composable lambdas for an update dialog and a menu as single shared values, so
 * callers reuse one instance across compositions.
 */
package com.talrilio.mobile.feature.about

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.talrilio.mobile.core.design.SentinelColors

/**
 * Holds each composable lambda once, so every recomposition reuses the same instance instead of
 * allocating a new one.
 */
object ComposableSingletonsAboutScreenKt {
    /**
     * The RowScope receiver lets this lambda serve as button content, which lays its children out
     * in a row.
     */
    internal val updateNowLabel: @Composable RowScope.() -> Unit = { Text("立即更新") }
    
    internal val laterLabel: @Composable RowScope.() -> Unit = { Text("稍后再说") }
    
    internal val updateDialogTitle: @Composable () -> Unit = { Text("发现新版本") }
    
    /**
     * The tint comes from the shared design palette, not from the theme's content color.
     */
    internal val menuIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Menu,
            contentDescription = "菜单",
            tint = SentinelColors.textPrimary
        )
    }
}
