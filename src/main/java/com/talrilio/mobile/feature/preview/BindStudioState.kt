/*
 * Enumerates bind-screen preview states, each paired with a Chinese display label.
 */
package com.talrilio.mobile.feature.preview

enum class BindStudioState(val label: String) {
    Ready("就绪"),
    Binding("绑定中"),
    Error("错误"),
    Success("成功")
}
