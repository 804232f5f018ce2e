package com.talrilio.mobile.feature.preview

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/**
 * Multi-preview annotation: each annotated function renders once on a phone, a foldable and a
 * tablet.
 */
@Preview(name = "Phone", showBackground = true, backgroundColor = 0xFF070C18, device = Devices.PHONE)
@Preview(name = "Foldable", showBackground = true, backgroundColor = 0xFF070C18, device = Devices.FOLDABLE)
@Preview(name = "Tablet", showBackground = true, backgroundColor = 0xFF070C18, device = Devices.TABLET)
annotation class SentinelDeviceMatrixPreview
