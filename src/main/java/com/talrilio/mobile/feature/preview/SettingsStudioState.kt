package com.talrilio.mobile.feature.preview

/**
 * Each label is display text for one settings state shown in previews.
 */
enum class SettingsStudioState(val label: String) {
    Bound("已绑定"),
    Unbound("未绑定"),
    Working("处理中")
}
