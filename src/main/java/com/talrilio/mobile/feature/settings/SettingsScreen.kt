/*
 * Renders the app's settings screen in two layers. SettingsScreen collects the view model's state,
 * keeps a local notifications-enabled flag, and wires the runtime-permission launcher and the
 * system notification settings into callbacks. SettingsScreenContent takes only plain values and
 * lambdas and draws cards for the server, the current binding, notifications, data management, and
 * result messages. The view model's unbind and clearCache go straight through as click handlers.
 * The two previews build static layouts from the design components directly instead of calling
 * SettingsScreenContent.
 */
package com.talrilio.mobile.feature.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrilio.mobile.core.design.Dimensions
import com.talrilio.mobile.core.design.EmptyState
import com.talrilio.mobile.core.design.GlassButton
import com.talrilio.mobile.core.design.GlassCard
import com.talrilio.mobile.core.design.GlassTopBar
import com.talrilio.mobile.core.design.SentinelBackground
import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.core.design.SignalHeader
import com.talrilio.mobile.core.push.areAppNotificationsEnabled
import com.talrilio.mobile.core.push.openAppNotificationSettings
import com.talrilio.mobile.feature.preview.SentinelPreviewTheme

/**
 * Stateful entry point that owns the Android-specific pieces (context, lifecycle, permission
 * launcher) so the content composable below stays free of them.
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onOpenDrawer: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenBind: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, which is the default minimum state
    // for collectAsStateWithLifecycle.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // The remembered value is read once on first composition; afterwards only the permission
    // callback and the ON_RESUME observer below update it.
    var notificationsEnabled by remember { mutableStateOf(areAppNotificationsEnabled(context)) }
    // The callback ignores the granted boolean it receives and re-reads the actual enabled state,
    // so a grant with notifications still off in system settings shows as disabled.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        notificationsEnabled = areAppNotificationsEnabled(context)
    }

    // Re-read the notification state whenever the screen resumes, e.g. after returning from system settings.
    DisposableEffect(lifecycleOwner, context) {
        // The observer writes to the remembered state, so each resume can trigger a recomposition
        // when the value has changed.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                notificationsEnabled = areAppNotificationsEnabled(context)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer when the effect leaves, or restarts because lifecycleOwner or
        // context changed, keeps an old observer from lingering on that lifecycle.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Not remembered, so it is re-evaluated on every recomposition. It is true only on API 33 and
    // above while POST_NOTIFICATIONS is not yet granted; below API 33 it is always false, so the
    // request button is hidden.
    val canRequestRuntimePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED

    // The permission request and the system-settings shortcut are the only actions wrapped here;
    // the other callbacks are passed through unchanged.
    SettingsScreenContent(
        uiState = state,
        notificationsEnabled = notificationsEnabled,
        canRequestRuntimePermission = canRequestRuntimePermission,
        onOpenDrawer = onOpenDrawer,
        onRequestNotificationPermission = {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        },
        onOpenSystemNotificationSettings = {
            openAppNotificationSettings(context)
        },
        onOpenAbout = onOpenAbout,
        onOpenBind = onOpenBind,
        onUnbind = viewModel::unbind,
        onClearCache = viewModel::clearCache
    )
}

/**
 * Stateless layout: every value and action comes from parameters, so it renders the same for
 * identical inputs.
 */
@Composable
fun SettingsScreenContent(
    uiState: SettingsUiState,
    notificationsEnabled: Boolean,
    canRequestRuntimePermission: Boolean,
    onOpenDrawer: () -> Unit,
    onRequestNotificationPermission: () -> Unit,
    onOpenSystemNotificationSettings: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenBind: () -> Unit,
    onUnbind: () -> Unit,
    onClearCache: () -> Unit
) {
    SentinelBackground {
        Column(modifier = Modifier.fillMaxSize()) {
            // The trailing lambda is passed positionally as the top bar's third argument and
            // supplies the drawer button.
            GlassTopBar(title = "设置", modifier = Modifier.statusBarsPadding(), {
                IconButton(onClick = onOpenDrawer) { Icon(Icons.Outlined.Menu, contentDescription = "打开菜单") }
            })
            // Only this inner column scrolls; the top bar above stays fixed.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimensions.screenPadding, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                GlassCard {
                    Text("服务器", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = SentinelColors.textPrimary)
                    // A blank server URL, including all-whitespace, shows a placeholder instead of
                    // empty text.
                    SignalHeader("基础地址", uiState.serverUrl.ifBlank { "未设置" })
                }

                GlassCard {
                    Text("当前绑定", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = SentinelColors.textPrimary)
                    // A blank clientName is turned into null so it falls through to the same
                    // unbound placeholder as a missing session.
                    SignalHeader("客户端", uiState.session?.clientName?.ifBlank { null } ?: "未绑定")
                    SignalHeader("本机", uiState.session?.deviceName ?: "未绑定")
                    SignalHeader("绑定 ID", uiState.session?.bindingId ?: "未绑定")
                    // The device token shows a loading placeholder while it is blank, independent
                    // of whether a session exists.
                    SignalHeader("注册 ID", uiState.currentDeviceToken.ifBlank { "获取中" })
                    SignalHeader("最新缓存", uiState.latestCachedMessage?.title ?: "暂无缓存信息")
                    // Unbinding needs an existing session and is blocked while another operation
                    // is running.
                    GlassButton(
                        text = "解除绑定",
                        onClick = onUnbind,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = uiState.session != null && !uiState.isWorking
                    )
                    // Always enabled, so the bind helper can be opened whether or not a session
                    // exists.
                    GlassButton(text = "绑定助手", onClick = onOpenBind, modifier = Modifier.fillMaxWidth())
                }

                GlassCard {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Outlined.NotificationsActive, contentDescription = null, tint = SentinelColors.accent)
                        Column {
                            Text("通知", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = SentinelColors.textPrimary)
                            // The label and its colour switch together on the same flag.
                            Text(
                                text = if (notificationsEnabled) "已开启" else "未开启",
                                style = MaterialTheme.typography.bodySmall,
                                color = if (notificationsEnabled) SentinelColors.success else SentinelColors.warning
                            )
                        }
                    }
                    // Shown only when the caller reports that the runtime permission can still be
                    // requested.
                    if (canRequestRuntimePermission) {
                        GlassButton(
                            text = "授权通知权限",
                            onClick = onRequestNotificationPermission,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    // Always shown, since it is the only route left on API levels below 33 or once
                    // the permission has been granted.
                    GlassButton(
                        text = "打开系统通知设置",
                        onClick = onOpenSystemNotificationSettings,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                GlassCard {
                    Text("数据管理", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = SentinelColors.textPrimary)
                    Text("清空本地缓存的信息列表与详情，不影响绑定状态", style = MaterialTheme.typography.bodySmall, color = SentinelColors.textMuted)
                    // Disabled while isWorking is true, which prevents a second clear or an
                    // overlap with unbind.
                    GlassButton(
                        text = "清空本地缓存",
                        onClick = onClearCache,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !uiState.isWorking
                    )
                }

                GlassButton(text = "关于", onClick = onOpenAbout, modifier = Modifier.fillMaxWidth())

                // Feedback and error are checked independently, so both cards appear if both
                // messages are set.
                uiState.feedbackMessage?.let {
                    EmptyState("已完成", it)
                }
                uiState.errorMessage?.let {
                    GlassCard {
                        Text(
                            text = "操作失败",
                            color = SentinelColors.danger,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(text = it, color = SentinelColors.textSecondary)
                    }
                }
                // Extra space at the end so the last card is not flush with the bottom edge when
                // scrolled.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * Static preview with literal values and no-op buttons; it does not go through
 * SettingsScreenContent, so layout changes there are not reflected here.
 */
@Preview(showBackground = true)
@Composable
private fun SettingsScreenPreview() {
    SentinelPreviewTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimensions.screenPadding),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            GlassCard {
                SignalHeader("服务器", "https://server.example")
                GlassButton("查看设备绑定") {}
            }
            GlassCard {
                SignalHeader("通知", "已开启")
                GlassButton("打开系统通知设置") {}
            }
            GlassButton("清空本地缓存") {}
        }
    }
}

/**
 * Unbound variant of the static preview, showing the server placeholder and the permission button.
 */
@Preview(showBackground = true)
@Composable
private fun SettingsScreenUnboundPreview() {
    SentinelPreviewTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimensions.screenPadding),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            GlassCard {
                SignalHeader("服务器", "未设置")
                GlassButton("重新绑定 / 扫码") {}
            }
            GlassCard {
                SignalHeader("通知", "未开启")
                GlassButton("授权通知权限") {}
            }
        }
    }
}
