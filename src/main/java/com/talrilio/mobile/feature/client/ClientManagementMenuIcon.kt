/*
 * Provides a composable lambda that draws the outlined menu icon, tinted with the design system's
 * primary text color, with a fixed content description.
 */
package com.talrilio.mobile.feature.client

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.talrilio.mobile.core.design.SentinelColors

val clientManagementMenuIcon: @Composable () -> Unit = {
    Icon(Icons.Outlined.Menu, contentDescription = "菜单", tint = SentinelColors.textPrimary)
}
