/*
 * Pairs four routes with the drawer label and outlined icon for each, taking the route strings
 * from SentinelRoute so both stay equal. fromRoute maps a current route back to its entry and
 * yields null for bind, message detail, preview studio or any unknown route.
 */
package com.talrilio.mobile.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Devices
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.ui.graphics.vector.ImageVector

enum class DrawerDestination(
    val route: String,
    val label: String,
    val icon: ImageVector
) {
    Home(
        route = SentinelRoute.Home.route,
        label = "信息中心",
        icon = Icons.Outlined.Shield
    ),
    ClientManagement(
        route = SentinelRoute.ClientManagement.route,
        label = "客户端管理",
        icon = Icons.Outlined.Devices
    ),
    Settings(
        route = SentinelRoute.Settings.route,
        label = "设置",
        icon = Icons.Outlined.Settings
    ),
    About(
        route = SentinelRoute.About.route,
        label = "关于",
        icon = Icons.Outlined.Info
    );

    companion object {
        /**
         * Matches by exact string equality; a null route finds nothing because every entry's route
         * is non-null.
         */
        fun fromRoute(route: String?): DrawerDestination? {
            return entries.find { it.route == route }
        }
    }
}
