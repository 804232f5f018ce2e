/*
 * Enumerates home-screen preview states, each paired with a Chinese display label.
 */
package com.talrilio.mobile.feature.preview

enum class HomeStudioState(val label: String) {
    Feed("列表"),
    Refreshing("刷新中"),
    Empty("空状态"),
    Error("错误")
}
