package com.talrilio.mobile.feature.preview

/**
 * Marker annotation with no members; it carries no preview configuration itself.
 */
annotation class SentinelDeviceMatrixPreview
