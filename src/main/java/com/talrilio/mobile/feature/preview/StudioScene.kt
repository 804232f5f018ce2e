package com.talrilio.mobile.feature.preview

/**
 * Each label is display text for one screen scene in the studio.
 */
enum class StudioScene(val label: String) {
    Bind("绑定"),
    Home("首页"),
    Detail("详情"),
    Settings("设置")
}
