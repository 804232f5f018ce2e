/*
 * Holds the dp constants shared by the design package. The three paddings are all 16dp but are
 * separate properties, so one can change without the others.
 */
package com.talrilio.mobile.core.design

import androidx.compose.ui.unit.dp

object Dimensions {
    // 间距
    val screenPadding = 16.dp
    val cardPadding = 16.dp
    val cardInnerPadding = 16.dp
    val cardSpacing = 10.dp
    val sectionSpacing = 20.dp
    val itemSpacing = 12.dp

    // 尺寸
    val iconSize = 24.dp
    val cornerRadius = 20.dp
    val cornerRadiusSmall = 12.dp
    val borderWidth = 1.dp

    // 布局
    val topBarHeight = 64.dp
    val drawerWidth = 260.dp
    val chipSpacing = 10.dp
}
