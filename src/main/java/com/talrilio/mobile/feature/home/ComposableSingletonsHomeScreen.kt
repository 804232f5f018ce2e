/*
 * Holds lambdas for the home screen that are created once, when the object is first used, so they
 * can be passed as slot content: a menu icon, two lazy-list item bodies and three preview bodies.
 * Each preview renders HomeScreenContent with a fixture state from SentinelPreviewFixtures and
 * five empty callbacks, so nothing reacts to input.
 */
package com.talrilio.mobile.feature.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.core.design.ShimmerMessageList
import com.talrilio.mobile.feature.preview.SentinelPreviewFixtures

@Suppress("unused")
internal object ComposableSingletonsHomeScreen {
    internal val menuIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Menu, "菜单", tint = SentinelColors.textPrimary)
    }
    /**
     * The LazyItemScope receiver lets this be passed straight to a lazy list item; it draws three
     * shimmer rows.
     */
    internal val loadingPlaceholder: @Composable LazyItemScope.() -> Unit = {
        ShimmerMessageList(count = 3)
    }
    internal val listFooter: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }
    /**
     * Only this preview passes true as the second argument; the empty and error previews below
     * pass false.
     */
    internal val homePreviewContent: @Composable () -> Unit = {
        HomeScreenContent(
            SentinelPreviewFixtures.homeUiState(),
            true,
            {},
            {},
            {},
            {},
            {},
        )
    }
    internal val homeEmptyPreviewContent: @Composable () -> Unit = {
        HomeScreenContent(
            SentinelPreviewFixtures.homeEmptyUiState(),
            false,
            {},
            {},
            {},
            {},
            {},
        )
    }
    internal val homeErrorPreviewContent: @Composable () -> Unit = {
        HomeScreenContent(
            SentinelPreviewFixtures.homeErrorUiState(),
            false,
            {},
            {},
            {},
            {},
            {},
        )
    }
}
