/*
 * Holds prebuilt composable lambdas for the message detail screen. Three of them render
 * MessageDetailScreenContent with the loading, error and loaded fixture states from
 * SentinelPreviewFixtures, and the fourth draws the back arrow icon.
 */
package com.talrilio.mobile.feature.message

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.feature.preview.SentinelPreviewFixtures

internal object ComposableSingletonsMessageDetailScreenKt {

    /**
     * Every callback passed here is an empty lambda, so interacting with these previews does
     * nothing.
     */
    val loadingPreviewContent: @Composable () -> Unit = {
        MessageDetailScreenContent(
            SentinelPreviewFixtures.detailLoadingUiState(),
            {},
            {},
            {},
        )
    }

    val errorPreviewContent: @Composable () -> Unit = {
        MessageDetailScreenContent(
            SentinelPreviewFixtures.detailErrorUiState(),
            {},
            {},
            {},
        )
    }

    val detailPreviewContent: @Composable () -> Unit = {
        MessageDetailScreenContent(
            SentinelPreviewFixtures.detailUiState(),
            {},
            {},
            {},
        )
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts, and the primary text color tints it.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = "返回",
            tint = SentinelColors.textPrimary,
        )
    }
}
