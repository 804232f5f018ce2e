package com.talrilio.mobile.feature.preview

/**
 * Each label is display text for one top-level studio workspace.
 */
enum class StudioWorkspace(val label: String) {
    Scenes("场景"),
    Components("组件"),
    Motion("动效")
}
