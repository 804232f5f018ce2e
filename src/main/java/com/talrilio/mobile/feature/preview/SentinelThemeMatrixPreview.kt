package com.talrilio.mobile.feature.preview

/**
 * Marker annotation with no members; it carries no theme configuration itself.
 */
annotation class SentinelThemeMatrixPreview
