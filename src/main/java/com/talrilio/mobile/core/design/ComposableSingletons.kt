/*
 * Defines a reusable shimmer placeholder block made of four ShimmerLine bars of varying width and
 * height, with 4dp gaps after the first and third bars.
 */
package com.talrilio.mobile.core.design

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The lambda needs a ColumnScope receiver, so it can only be invoked inside a Column, where the
 * bars stack in declaration order.
 */
val shimmerPlaceholderContent: @Composable ColumnScope.() -> Unit = {
    ShimmerLine(widthFraction = 0.3f, height = 20.dp)
    Spacer(Modifier.height(4.dp))
    ShimmerLine(widthFraction = 0.9f, height = 16.dp)
    ShimmerLine(widthFraction = 0.7f, height = 16.dp)
    Spacer(Modifier.height(4.dp))
    ShimmerLine(widthFraction = 0.5f, height = 12.dp)
}
