/*
 * Enumerates motion panes, each paired with a Chinese display label.
 */
package com.talrilio.mobile.feature.preview

enum class MotionPane(val label: String) {
    Launch("启动"),
    FocusCard("聚焦卡片"),
    DetailSwitch("详情切换")
}
