package com.talrilio.mobile.feature.preview

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.talrilio.mobile.core.design.SentinelTheme

/**
 * Defaults to the system setting; pass darkTheme explicitly to force one mode in a preview.
 */
@Composable
fun SentinelPreviewTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    SentinelTheme(darkTheme = darkTheme, content = content)
}
