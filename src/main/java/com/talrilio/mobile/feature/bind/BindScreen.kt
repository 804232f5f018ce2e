/*
 * Renders the phone-binding screen: a camera QR scanner or a scanned-client confirmation, a server
 * override field, a bind button with progress, and success or error feedback. BindScreen owns the
 * Android-side state (collected view-model state and the camera permission flag) and passes it,
 * with view-model callbacks, into the stateless BindScreenContent. Data flows one way: scanner
 * payloads and text edits go up through callbacks, and the view model's new BindUiState flows back
 * down to redraw. The previews call BindScreenContent directly with fixed states and a static
 * scanner placeholder, so they never touch the camera or a view model.
 */
package com.talrilio.mobile.feature.bind

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material.icons.outlined.QrCodeScanner
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrilio.mobile.core.design.Dimensions
import com.talrilio.mobile.core.design.EmptyState
import com.talrilio.mobile.core.design.GlassButton
import com.talrilio.mobile.core.design.GlassCard
import com.talrilio.mobile.core.design.SentinelBackground
import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.core.design.SentinelSectionTitle
import com.talrilio.mobile.core.design.ShieldBadge
import com.talrilio.mobile.core.qr.CameraQrScanner
import com.talrilio.mobile.feature.preview.SentinelPreviewTheme

/**
 * Entry point used with a real view model; it only gathers state and adapts callbacks, and leaves
 * all layout to BindScreenContent.
 */
@Composable
fun BindScreen(
    viewModel: BindViewModel,
    onOpenPreviewStudio: () -> Unit,
) {
    // The state is collected only while the lifecycle is at least STARTED, so a backgrounded
    // screen stops observing view-model updates.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The permission is read once, on first composition, and then kept across recompositions.
    // After that it changes only through the launcher callback below, so a grant made outside this
    // screen is not picked up while this state is remembered.
    var hasCameraPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA,
            ) == PackageManager.PERMISSION_GRANTED,
        )
    }
    // The launcher must be registered during composition, not inside the click handler; the click
    // only calls launch. A denial sets the flag to false, which keeps the permission button on
    // screen so the user can ask again.
    val cameraPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            hasCameraPermission = granted
        }

    // renderLiveScanner is true only here; the previews pass false so the camera composable is
    // never created outside a device.
    BindScreenContent(
        uiState = uiState,
        hasCameraPermission = hasCameraPermission,
        renderLiveScanner = true,
        onRequestCameraPermission = { cameraPermissionLauncher.launch(Manifest.permission.CAMERA) },
        onRawPayloadChanged = viewModel::onRawPayloadChanged,
        onServerOverrideChanged = viewModel::onServerOverrideChanged,
        onApplyLocalDebugTemplate = viewModel::applyLocalDebugTemplate,
        onOpenPreviewStudio = onOpenPreviewStudio,
        onRescan = viewModel::rescan,
        onBind = viewModel::bind,
    )
}

/**
 * Stateless, so every visible element depends only on uiState, the permission flag and
 * renderLiveScanner. That is what lets the previews render exact states. Every user action is
 * passed upward untouched through the matching callback.
 */
@Composable
fun BindScreenContent(
    uiState: BindUiState,
    hasCameraPermission: Boolean,
    renderLiveScanner: Boolean,
    onRequestCameraPermission: () -> Unit,
    onRawPayloadChanged: (String) -> Unit,
    onServerOverrideChanged: (String) -> Unit,
    onApplyLocalDebugTemplate: () -> Unit,
    onOpenPreviewStudio: () -> Unit,
    onRescan: () -> Unit,
    onBind: () -> Unit,
) {
    SentinelBackground {
        // verticalScroll hands the column an unbounded height, so fillMaxSize only fills the width
        // here and the content scrolls once the cards and messages are taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimensions.screenPadding, vertical = 28.dp),
            verticalArrangement = Arrangement.spacedBy(Dimensions.itemSpacing),
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            ShieldBadge(text = "移动端引导")
            SentinelSectionTitle(
                title = "绑定这台手机",
                body = "扫描客户端二维码，将这台安卓设备连接到服务。",
            )

            GlassCard {
                // The scanner area appears only after the camera permission is granted; otherwise
                // the card shows just the request button.
                if (hasCameraPermission) {
                    // The area is 1.05 times as wide as it is tall, so a 336dp wide card gives a
                    // box about 320dp high. The clip keeps the camera preview inside the theme's
                    // rounded medium shape.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.05f)
                            .clip(MaterialTheme.shapes.medium),
                    ) {
                        // A non-null client name takes priority over scanning: the camera view is
                        // removed and a confirmation is shown instead. The scanner only comes back
                        // when the state clears the name, for example after onRescan.
                        if (uiState.scannedClientName != null) {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(24.dp),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Icon(
                                    imageVector = Icons.Outlined.QrCodeScanner,
                                    contentDescription = null,
                                    tint = SentinelColors.accent,
                                    modifier = Modifier.height(48.dp),
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                Text(
                                    text = "已扫描到客户端",
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = SentinelColors.textMuted,
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                // Smart cast to non-null holds here because uiState is a stable
                                // val checked in the enclosing if.
                                Text(
                                    text = uiState.scannedClientName,
                                    style = MaterialTheme.typography.titleLarge,
                                    color = SentinelColors.accent,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center,
                                )
                                Spacer(modifier = Modifier.height(24.dp))
                                // Rescan only forwards the click. Whether the name and payload are
                                // cleared is decided by whoever handles onRescan.
                                GlassButton(
                                    text = "重新扫码",
                                    onClick = onRescan,
                                )
                            }
                        } else {
                            if (renderLiveScanner) {
                                // Each decoded QR payload goes straight to onRawPayloadChanged;
                                // any parsing into a client name happens in the state owner, not
                                // here.
                                CameraQrScanner(
                                    modifier = Modifier.fillMaxSize(),
                                    onPayload = onRawPayloadChanged,
                                )
                            } else {
                                // Static placeholder shown in place of the camera, used when
                                // renderLiveScanner is false, as in the previews.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(horizontal = 24.dp),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    Icon(
                                        imageVector = Icons.Outlined.CameraAlt,
                                        contentDescription = null,
                                        tint = SentinelColors.accent,
                                    )
                                    Text(
                                        text = "预览模式下显示静态扫码区域",
                                        style = MaterialTheme.typography.bodyMedium,
                                        color = SentinelColors.textMuted,
                                        textAlign = TextAlign.Center,
                                    )
                                }
                            }
                            // Drawn after the scanner inside the same Box, so it sits on top of
                            // the camera view, pinned to the bottom-left corner.
                            Column(
                                modifier = Modifier
                                    .align(Alignment.BottomStart)
                                    .padding(16.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                ShieldBadge(text = "实时扫码已开启")
                            }
                        }
                    }
                } else {
                    // This is the only path to the system permission dialog from this screen.
                    GlassButton(text = "允许相机", onClick = onRequestCameraPermission) {
                        Text(
                            text = "允许相机",
                            style = MaterialTheme.typography.labelLarge,
                            color = SentinelColors.accent,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }

            GlassCard {
                Text(
                    text = "服务器",
                    style = MaterialTheme.typography.titleMedium,
                    color = SentinelColors.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                )
                // Shown in every state. The value comes only from uiState.serverOverride, so each
                // keystroke must travel through onServerOverrideChanged and back before the field
                // updates. Capitalization is turned off so typed host names are not altered by the
                // keyboard.
                OutlinedTextField(
                    value = uiState.serverOverride,
                    onValueChange = onServerOverrideChanged,
                    modifier = Modifier.fillMaxWidth(),
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Outlined.Dns,
                            contentDescription = null,
                        )
                    },
                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
                )
                // The hint appears only when the state reports a loopback address. Which address
                // is actually used for binding is decided by the bind handler, not by this
                // composable.
                if (uiState.isLoopbackAddress) {
                    Text(
                        text = "已检测到回环地址，绑定时会优先采用上方填写的覆盖地址。",
                        style = MaterialTheme.typography.bodySmall,
                        color = SentinelColors.accent,
                    )
                }
            }

            // Disabling the button while isBinding is true blocks repeated taps from starting a
            // second bind request before the first one finishes.
            GlassButton(
                text = "开始绑定",
                onClick = onBind,
                enabled = !uiState.isBinding,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // While binding, the spinner replaces the label inside the same button, so the
                // button keeps its place in the layout.
                if (uiState.isBinding) {
                    CircularProgressIndicator(
                        modifier = Modifier.height(18.dp),
                        strokeWidth = 2.dp,
                        color = SentinelColors.accent,
                    )
                } else {
                    Text(
                        text = "开始绑定",
                        style = MaterialTheme.typography.labelLarge,
                        color = SentinelColors.accent,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // Success and error are separate nullable fields rendered on their own, so both cards
            // appear if the state sets both at once.
            uiState.successMessage?.let { message ->
                EmptyState(
                    title = "绑定完成",
                    body = message,
                )
            }

            // The message text is shown as given, and the red title is the only styling that marks
            // it as an error.
            uiState.errorMessage?.let { message ->
                GlassCard {
                    Text(
                        text = "绑定失败",
                        style = MaterialTheme.typography.titleMedium,
                        color = SentinelColors.danger,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = message,
                        style = MaterialTheme.typography.bodyMedium,
                        color = SentinelColors.textSecondary,
                    )
                }
            }

            // Local debugging: a bind template from a local server, and the preview studio.
            GlassButton(text = "本地调试模板", onClick = onApplyLocalDebugTemplate, modifier = Modifier.fillMaxWidth())
            // Both debug buttons are always visible, whatever the scan, permission or bind state.
            GlassButton(text = "预览工作台", onClick = onOpenPreviewStudio, modifier = Modifier.fillMaxWidth())
        }
    }
}

/**
 * Shows the post-scan confirmation with a LAN payload and no progress or messages, sized as a full
 * device with system bars.
 */
@Preview(name = "Bind Ready", showSystemUi = true)
@Composable
private fun BindScreenPreview() {
    SentinelPreviewTheme {
        BindScreenContent(
            uiState = BindUiState(
                scannedClientName = "这台 Windows PC",
                rawPayload = "sentinel://bind?tokenId=pc_token_8Q2A&bootstrapSecret=bootstrap_secret&pcLanIp=192.168.1.20&controlTlsPort=17891&certFingerprint=AA:BB:CC",
            ),
            hasCameraPermission = true,
            renderLiveScanner = false,
            onRequestCameraPermission = {},
            onRawPayloadChanged = {},
            onServerOverrideChanged = {},
            onApplyLocalDebugTemplate = {},
            onOpenPreviewStudio = {},
            onRescan = {},
            onBind = {},
        )
    }
}

/**
 * Same scanned state but with isBinding set, showing the spinner inside a disabled bind button.
 */
@Preview(name = "Bind Submitting")
@Composable
private fun BindScreenBindingPreview() {
    SentinelPreviewTheme {
        BindScreenContent(
            uiState = BindUiState(
                scannedClientName = "调试机器",
                rawPayload = "sentinel://bind?tokenId=pc_token_8Q2A&bootstrapSecret=bootstrap_secret&pcLanIp=127.0.0.1&controlTlsPort=17891&certFingerprint=AA:BB:CC",
                isBinding = true,
            ),
            hasCameraPermission = true,
            renderLiveScanner = false,
            onRequestCameraPermission = {},
            onRawPayloadChanged = {},
            onServerOverrideChanged = {},
            onApplyLocalDebugTemplate = {},
            onOpenPreviewStudio = {},
            onRescan = {},
            onBind = {},
        )
    }
}

/**
 * Scanned state with an errorMessage set, showing the failure card below the bind button while the
 * button stays enabled.
 */
@Preview(name = "Bind Error")
@Composable
private fun BindScreenErrorPreview() {
    SentinelPreviewTheme {
        BindScreenContent(
            uiState = BindUiState(
                scannedClientName = "调试机器",
                rawPayload = "sentinel://bind?tokenId=pc_token_invalid&bootstrapSecret=invalid_secret&pcLanIp=192.168.1.20&controlTlsPort=17891&certFingerprint=AA:BB:CC",
                errorMessage = "绑定失败，因为当前有效载荷未通过服务器验证。",
            ),
            hasCameraPermission = true,
            renderLiveScanner = false,
            onRequestCameraPermission = {},
            onRawPayloadChanged = {},
            onServerOverrideChanged = {},
            onApplyLocalDebugTemplate = {},
            onOpenPreviewStudio = {},
            onRescan = {},
            onBind = {},
        )
    }
}
