/*
 * Enumerates detail-screen preview states, each paired with a Chinese display label.
 */
package com.talrilio.mobile.feature.preview

enum class DetailStudioState(val label: String) {
    Translated("译文"),
    Original("原文"),
    Loading("加载中"),
    Error("错误")
}
