/*
 * Renders Compose previews of the bind screen. Each preview takes a fixture UI state from
 * SentinelPreviewFixtures and passes it to BindScreenContent with the live scanner off and every
 * callback a no-op lambda, so nothing in a preview reacts to input. Camera permission is true for
 * the ready and binding states and false for the error state. Two small private composables are
 * also declared: an accent-tinted camera icon with a text label, and a plain memory icon.
 */
package com.talrilio.mobile.feature.bind

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.Memory
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.feature.preview.SentinelPreviewFixtures

/**
 * Places a camera icon and a text label side by side, 8 dp apart and centred vertically, both in
 * SentinelColors.accent. The icon's contentDescription is null, so accessibility services read
 * only the label.
 */
@Composable
private fun CameraPermissionRow() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Outlined.CameraAlt,
            contentDescription = null,
            tint = SentinelColors.accent,
        )

        Text(
            text = "允许相机",
            color = SentinelColors.accent,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Shows the outlined memory icon with no content description; no tint is passed, so Icon's default
 * tint applies.
 */
@Composable
private fun MemoryIcon() {
    Icon(
        imageVector = Icons.Outlined.Memory,
        contentDescription = null,
    )
}

@Preview(showBackground = true)
@Composable
private fun BindReadyScreenPreview() {
    val state = SentinelPreviewFixtures.bindReadyUiState()
    // Every callback is an empty lambda, so taps and text edits in this preview do nothing.
    BindScreenContent(
        uiState = state,
        hasCameraPermission = true,
        renderLiveScanner = false,
        onRequestCameraPermission = {},
        onRawPayloadChanged = {},
        onServerOverrideChanged = {},
        onBind = {},
        onRescan = {},
        onApplyLocalDebugTemplate = {},
        onOpenPreviewStudio = {},
    )
}

@Preview(showBackground = true)
@Composable
private fun BindingScreenPreview() {
    val state = SentinelPreviewFixtures.bindBindingUiState()
    // The arguments match the ready preview exactly; only the fixture state differs, so any
    // difference between the two previews comes from bindBindingUiState.
    BindScreenContent(
        uiState = state,
        hasCameraPermission = true,
        renderLiveScanner = false,
        onRequestCameraPermission = {},
        onRawPayloadChanged = {},
        onServerOverrideChanged = {},
        onBind = {},
        onRescan = {},
        onApplyLocalDebugTemplate = {},
        onOpenPreviewStudio = {},
    )
}

@Preview(showBackground = true)
@Composable
private fun BindErrorScreenPreview() {
    val state = SentinelPreviewFixtures.bindErrorUiState()
    // The error state is previewed with hasCameraPermission false, so the camera row is absent here while
    // the ready and binding previews render it.
    BindScreenContent(
        uiState = state,
        hasCameraPermission = false,
        renderLiveScanner = false,
        onRequestCameraPermission = {},
        onRawPayloadChanged = {},
        onServerOverrideChanged = {},
        onBind = {},
        onRescan = {},
        onApplyLocalDebugTemplate = {},
        onOpenPreviewStudio = {},
    )
}
