/*
 * Defines the fixed color palette as 32-bit ARGB literals, where the top byte is alpha. The
 * Chinese section comments group it into background, border, text, brand, status, level, glass,
 * orb and gradient colors.
 */
package com.talrilio.mobile.core.design

import androidx.compose.ui.graphics.Color

object SentinelColors {
    // 背景色
    val bgPrimary = Color(0xFF0E1525)
    val bgSecondary = Color(0xFF131B30)
    val bgCard = Color(0xFF1A2340)
    val bgHover = Color(0xFF222D50)
    val bgActive = Color(0xFF2A3660)

    // 边框
    val border = Color(0xFF2A3558)

    // 文字色
    val textPrimary = Color(0xFFF0F2F8)
    val textSecondary = Color(0xFFAAB2C8)
    val textMuted = Color(0xFF7E88A8)

    // 品牌色
    val accent = Color(0xFF5AD4F6)
    val accentPurple = Color(0xFFB07AF8)
    val accentPink = Color(0xFFFF7AAE)
    val accentTeal = Color(0xFF36E0CC)
    val brandGold = Color(0xFFF5D280)

    // 状态色
    val success = Color(0xFF3EE0A5)
    val warning = Color(0xFFFCC93E)
    val danger = Color(0xFFFF7A98)

    // 情报等级色
    val levelS = Color(0xFFFF5A78)
    val levelA = Color(0xFFFFAA55)
    val levelB = Color(0xFFFFD566)
    /**
     * These use the same RGB as levelS, levelA and levelB with alpha 0x33, which is 51/255 or
     * about 20% opacity, giving a faint tint of each level color.
     */
    val levelSBg = Color(0x33FF5A78)
    val levelABg = Color(0x33FFAA55)
    val levelBBg = Color(0x33FFD566)

    // 玻璃态
    val glassSurface = Color(0x28BECFE8)
    val glassSurfaceBottom = Color(0x18A0B5D0)
    val glassSurfaceHover = Color(0x38C0D4E8)
    val glassBorder = Color(0x30FFFFFF)
    val glassBorderLight = Color(0x48FFFFFF)
    val glassOverlay = Color(0x18FFFFFF)
    val glassScrim = Color(0x80000000)

    // 背景装饰 Orbs
    val orbCyan = Color(0xFF5AD4F6)
    val orbPurple = Color(0xFFB07AF8)
    val orbPink = Color(0xFFFF7AAE)
    val orbTeal = Color(0xFF36E0CC)
    val orbGold = Color(0xFFF5D280)

    // 渐变端点
    val gradientAccent = listOf(accent, accentPurple)
    val gradientWarm = listOf(brandGold, accentPink)
    val gradientCool = listOf(accentTeal, accent)
}
