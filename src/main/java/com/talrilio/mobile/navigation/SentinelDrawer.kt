/*
 * Builds the navigation drawer panel: the brand wordmark, the binding and sync summary, a divider
 * and one item for each DrawerDestination entry. The drawer holds no state of its own. The caller
 * supplies the selection and the three summary values, and taps are reported back through
 * onDestinationSelected.
 */
package com.talrilio.mobile.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrilio.mobile.core.design.Dimensions
import com.talrilio.mobile.core.design.GlassDivider
import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.core.design.SignalHeader

/**
 * Drawer content: who and where this phone is bound to, then one item per drawer destination.
 * A null value shows as "未绑定" or "尚未同步".
 */
@Composable
fun SentinelDrawer(
    selected: DrawerDestination?,
    serverUrl: String?,
    lastSyncTime: String?,
    clientName: String?,
    onDestinationSelected: (DrawerDestination) -> Unit,
) {
    // The background is applied before statusBarsPadding, so the panel colour extends under the
    // status bar while the content starts below it.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(Dimensions.drawerWidth)
            .background(SentinelColors.bgSecondary)
            .statusBarsPadding()
            .padding(Dimensions.cardPadding),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("SENTINEL", style = MaterialTheme.typography.titleLarge, color = SentinelColors.brandGold, fontWeight = FontWeight.Bold)
        // Only null falls back to a placeholder. An empty string is shown as it is.
        SignalHeader("客户端", clientName ?: "未绑定")
        SignalHeader("服务器", serverUrl ?: "未绑定")
        SignalHeader("上次同步", lastSyncTime ?: "尚未同步")
        GlassDivider()
        // Items appear in enum declaration order. A null selection highlights none of them. Each
        // tap passes that item's destination to the callback, which also happens for the item
        // already selected.
        DrawerDestination.entries.forEach { destination ->
            NavigationDrawerItem(
                label = { Text(destination.label) },
                icon = { Icon(destination.icon, contentDescription = null) },
                selected = destination == selected,
                onClick = { onDestinationSelected(destination) },
                colors = NavigationDrawerItemDefaults.colors(
                    selectedContainerColor = SentinelColors.bgActive,
                    unselectedContainerColor = SentinelColors.bgSecondary,
                    selectedTextColor = SentinelColors.accent,
                    unselectedTextColor = SentinelColors.textSecondary,
                    selectedIconColor = SentinelColors.accent,
                    unselectedIconColor = SentinelColors.textMuted,
                ),
            )
        }
    }
}
