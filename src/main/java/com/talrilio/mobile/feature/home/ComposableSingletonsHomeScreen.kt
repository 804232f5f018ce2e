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

/**
 * Each lambda is created once and kept in this object, so every caller reuses the same instance
 * instead of allocating a new one on every recomposition.
 */
@Suppress("unused")
internal object ComposableSingletonsHomeScreen {
    /**
     * The string passed as the second argument is the icon's content description.
     */
    private val lambda1956529816: @Composable () -> Unit = {
        Icon(Icons.Outlined.Menu, "菜单", tint = SentinelColors.textPrimary)
    }
    /**
     * Renders three shimmer rows as one lazy-list item.
     */
    private val lambda2074771279: @Composable LazyItemScope.() -> Unit = {
        ShimmerMessageList(count = 3)
    }
    private val lambda1664757910: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }
    /**
     * Fixture state with the boolean set to true and five no-op callbacks. The two lambdas below
     * pass false, with the empty and error fixtures.
     */
    private val lambda545426085: @Composable () -> Unit = {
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
    private val lambda369379302: @Composable () -> Unit = {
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
    private val lambda741375937: @Composable () -> Unit = {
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

    internal val `lambda$1956529816`: @Composable () -> Unit
        get() = lambda1956529816

    /**
     * Public names may carry a minus sign that the private field lacks. For example,
     * `lambda$-2074771279` returns lambda2074771279, so callers must use the backtick names.
     */
    internal val `lambda$-2074771279`: @Composable LazyItemScope.() -> Unit
        get() = lambda2074771279

    internal val `lambda$1664757910`: @Composable LazyItemScope.() -> Unit
        get() = lambda1664757910

    internal val `lambda$-545426085`: @Composable () -> Unit
        get() = lambda545426085

    internal val `lambda$-369379302`: @Composable () -> Unit
        get() = lambda369379302

    internal val `lambda$-741375937`: @Composable () -> Unit
        get() = lambda741375937
}
