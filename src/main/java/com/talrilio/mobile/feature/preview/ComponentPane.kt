/*
 * Enumerates component panes, each paired with a Chinese display label.
 */
package com.talrilio.mobile.feature.preview

enum class ComponentPane(val label: String) {
    Foundation("基础组件"),
    FeedCards("列表卡片"),
    Status("状态卡片"),
    Tuning("调参面板")
}
