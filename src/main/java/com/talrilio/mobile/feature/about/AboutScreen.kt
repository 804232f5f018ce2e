/*
 * Renders the About page from the state exposed by AboutViewModel: a brand card, a column of info
 * rows, a tappable update-check row and a new-version dialog. The screen only reads uiState and
 * sends update actions back to the view model through checkForUpdate, dismissUpdateDialog,
 * openDownloadUrl and clearError, so the update-check state lives in the view model. A keyed
 * effect clears any error message three seconds after it appears. InfoRow lays out each label and
 * value line with a fixed-width label column, and formatFileSize turns the byte count from the
 * update result into the size text shown in the dialog.
 */
package com.talrilio.mobile.feature.about

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Memory
import androidx.compose.material.icons.outlined.Monitor
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talrilio.mobile.R
import com.talrilio.mobile.core.design.Dimensions
import com.talrilio.mobile.core.design.GlassCard
import com.talrilio.mobile.core.design.GlassDivider
import com.talrilio.mobile.core.design.GlassTopBar
import com.talrilio.mobile.core.design.SentinelBackground
import com.talrilio.mobile.core.design.SentinelColors
import kotlinx.coroutines.delay

/**
 * 关于 — 品牌介绍 + 开发者信息 + 检查更新。
 */
@Composable
fun AboutScreen(
    onOpenDrawer: () -> Unit,
    viewModel: AboutViewModel,
) {
    // Collecting the view model's state makes each emitted value trigger a recomposition, so the
    // dialog, spinner and error text below all read the same snapshot through uiState.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // 错误信息3秒后自动消失
    LaunchedEffect(uiState.errorMessage) {
        // The effect is keyed on the message, so a new, different message cancels the pending
        // delay and starts a fresh three seconds. Clearing the message to null also restarts the
        // effect, and this check makes that run do nothing. Setting an equal message again does
        // not restart the timer.
        if (uiState.errorMessage != null) {
            delay(3000)
            viewModel.clearError()
        }
    }

    // 更新对话框
    if (uiState.showUpdateDialog && uiState.updateResult != null) {
        // The !! cannot throw because the enclosing condition has just checked updateResult for
        // null, and the local copy gives the dialog lambdas below a non-null value to read.
        val updateResult = uiState.updateResult!!
        // Tapping outside, pressing back and the "later" button all go through
        // dismissUpdateDialog, while the confirm button passes the current context to
        // openDownloadUrl.
        AlertDialog(
            onDismissRequest = { viewModel.dismissUpdateDialog() },
            confirmButton = {
                TextButton(onClick = { viewModel.openDownloadUrl(context) }) {
                    Text("去下载")
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.dismissUpdateDialog() }) {
                    Text("稍后再说")
                }
            },
            title = { Text("发现新版本") },
            text = {
                Column {
                    // A null latestVersion shows the label followed by an empty string instead of
                    // the word null.
                    Text("最新版本: ${updateResult.latestVersion ?: ""}")
                    // The spacer sits inside the check, so no empty gap appears when the release
                    // notes are null or blank.
                    if (!updateResult.releaseNotes.isNullOrBlank()) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            updateResult.releaseNotes,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // A null size, or one of zero or below, hides the size line. The null check
                    // also lets fileSize be passed as a plain Int to formatFileSize.
                    if (updateResult.fileSize != null && updateResult.fileSize > 0) {
                        Spacer(Modifier.height(4.dp))
                        val sizeStr = formatFileSize(updateResult.fileSize)
                        Text(
                            "文件大小: $sizeStr",
                            style = MaterialTheme.typography.bodySmall,
                            color = SentinelColors.textSecondary,
                        )
                    }
                }
            },
        )
    }

    SentinelBackground {
        Column(modifier = Modifier.fillMaxSize()) {
            GlassTopBar(
                title = "关于",
                leading = {
                    IconButton(onClick = onOpenDrawer) {
                        Icon(Icons.Default.Menu, contentDescription = "Menu", tint = SentinelColors.textPrimary)
                    }
                },
                modifier = Modifier.statusBarsPadding(),
            )

            // Only this inner column scrolls, so the top bar above it stays fixed while the
            // status-bar padding keeps it clear of the system bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimensions.screenPadding, vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                GlassCard(modifier = Modifier.fillMaxWidth()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.logo_sentinel),
                            contentDescription = "Sentinel Logo",
                            modifier = Modifier.size(64.dp),
                        )
                        Spacer(Modifier.height(10.dp))
                        Text(
                            "SENTINEL",
                            style = MaterialTheme.typography.headlineSmall,
                            fontStyle = FontStyle.Italic,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 2.sp,
                            color = SentinelColors.brandGold,
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            "开源信息哨兵辅助系统·移动端",
                            style = MaterialTheme.typography.bodySmall,
                            color = SentinelColors.textSecondary,
                        )
                    }

                    GlassDivider()

                    InfoRow(Icons.Outlined.Monitor, "系统名称", "SENTINEL")
                    GlassDivider()
                    // The version is shown with a V prefix. For example, a currentVersion of 1.2.0
                    // displays as V1.2.0.
                    InfoRow(Icons.Outlined.Memory, "系统版本", "V${uiState.currentVersion}")

                    GlassDivider()

                    // 检查更新行（可点击）
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = !uiState.isChecking) {
                                // Clicks are disabled while isChecking is true, so a second check
                                // cannot start until the first one ends and the row shows its idle
                                // text again.
                                viewModel.checkForUpdate()
                            }
                            .padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            Icons.Outlined.SystemUpdate,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = SentinelColors.accent,
                        )
                        Spacer(Modifier.width(12.dp))
                        // The label keeps the same 72dp width and 12dp gaps as InfoRow, so this
                        // hand-built row lines up with the rows around it.
                        Text(
                            "检查更新",
                            modifier = Modifier.width(72.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            color = SentinelColors.textSecondary,
                        )
                        Spacer(Modifier.width(12.dp))

                        // While a check runs, the spinner replaces the value text. After the
                        // check, an error message takes the place of the prompt in the secondary
                        // colour until the effect above clears it.
                        if (uiState.isChecking) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                strokeWidth = 2.dp,
                                color = SentinelColors.accent,
                            )
                        } else {
                            Text(
                                uiState.errorMessage ?: "点击检查",
                                style = MaterialTheme.typography.bodyLarge,
                                fontWeight = FontWeight.SemiBold,
                                color = if (uiState.errorMessage != null) {
                                    SentinelColors.textSecondary
                                } else {
                                    SentinelColors.accent
                                },
                            )
                        }
                    }

                    GlassDivider()

                    InfoRow(Icons.Outlined.Person, "开发作者", "Sam Rivera")
                    GlassDivider()
                    InfoRow(Icons.Outlined.CalendarMonth, "开发日期", "2026年3月")
                    GlassDivider()
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user, so no call permission is needed.
                    InfoRow(
                        Icons.Outlined.Phone, "技术支持", "555-0100",
                        valueColor = SentinelColors.accent,
                        onClick = {
                            context.startActivity(
                                Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0100"))
                            )
                        }
                    )
                    GlassDivider()
                    // ACTION_VIEW on an https Uri lets the system choose an app that handles web
                    // links, usually a browser.
                    InfoRow(
                        Icons.Outlined.Link, "官方网站", "www.vendor.example",
                        valueColor = SentinelColors.accent,
                        onClick = {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"))
                            )
                        }
                    )
                }

                Spacer(Modifier.height(16.dp))

                Text(
                    "Copyright © 2026 Sam Rivera. All rights reserved.",
                    style = MaterialTheme.typography.bodySmall,
                    color = SentinelColors.textMuted,
                    textAlign = TextAlign.Center,
                    fontStyle = FontStyle.Italic,
                )
            }
        }
    }
}

/**
 * Draws one icon, label and value line. Rows given an onClick become tappable, and the rest are
 * plain text.
 */
@Composable
private fun InfoRow(
    icon: ImageVector,
    label: String,
    value: String,
    valueColor: Color = SentinelColors.textPrimary,
    onClick: (() -> Unit)? = null,
) {
    // The clickable modifier comes before the padding, so the touch target includes the 6dp
    // vertical padding. When onClick is null, then() adds an empty Modifier and the row is not
    // clickable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = SentinelColors.accent)
        Spacer(Modifier.width(12.dp))
        // The fixed 72dp label width lines up every value in one column whatever the label's
        // length.
        Text(
            label,
            modifier = Modifier.width(72.dp),
            style = MaterialTheme.typography.bodyMedium,
            color = SentinelColors.textSecondary,
        )
        Spacer(Modifier.width(12.dp))
        Text(
            value,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.SemiBold,
            color = valueColor,
        )
    }
}

/**
 * 格式化文件大小
 */
private fun formatFileSize(bytes: Int): String {
    // Thresholds step by 1024. For example, 512 gives "512 B", 1536 gives "1 KB" because integer
    // division drops the remainder, and 5767168 gives "5.5 MB" through float division rounded to
    // one decimal place.
    return when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> "${bytes / 1024} KB"
        else -> "${"%.1f".format(bytes / 1024f / 1024f)} MB"
    }
}
