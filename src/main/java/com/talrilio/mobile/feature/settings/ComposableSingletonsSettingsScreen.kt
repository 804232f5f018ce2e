/*
 * Defines composable lambdas as top-level values: one draws a menu icon, and two render
 * SettingsScreenContent with preview fixture state and all seven callbacks as no-ops. The two
 * screen lambdas differ only in which fixture state they load and in their two boolean arguments,
 * which are swapped.
 */
package com.talrilio.mobile.feature.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.feature.preview.SentinelPreviewFixtures

/**
 * The icon is tinted with the design's primary text color, and its content description lets
 * accessibility services announce it.
 */
internal val menuIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Menu,
        contentDescription = "菜单",
        tint = SentinelColors.textPrimary,
    )
}

/**
 * Bound-session fixture, passed with the flags true then false.
 */
internal val settingsScreenLambda: @Composable () -> Unit = {
    val state = SentinelPreviewFixtures.settingsUiState()
    SettingsScreenContent(
        state,
        true,
        false,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
}

/**
 * Unbound fixture with the same flags reversed, so both combinations can be previewed.
 */
internal val unboundSettingsScreenLambda: @Composable () -> Unit = {
    val state = SentinelPreviewFixtures.settingsUnboundUiState()
    SettingsScreenContent(
        state,
        false,
        true,
        {},
        {},
        {},
        {},
        {},
        {},
        {},
    )
}
