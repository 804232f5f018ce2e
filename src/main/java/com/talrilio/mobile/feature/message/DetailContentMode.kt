package com.talrilio.mobile.feature.message

/**
 * Selects which body text the detail screen shows; Translated is the initial choice.
 */
internal enum class DetailContentMode {
    Translated,
    Original,
}
