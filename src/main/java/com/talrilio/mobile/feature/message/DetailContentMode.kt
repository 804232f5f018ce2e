/*
 * Selects whether the detail screen shows translated or original content.
 */
package com.talrilio.mobile.feature.message

enum class DetailContentMode {
    Translated,
    Original,
}
