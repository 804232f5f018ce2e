/*
 * Shows the phone's current binding from the view model's state flow, together with an unbind
 * action and a way into the bind helper. Results of the unbind come back through the same state as
 * feedback or error text, and that text is shown below the buttons.
 */
package com.talrilio.mobile.feature.client

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrilio.mobile.core.design.Dimensions
import com.talrilio.mobile.core.design.EmptyState
import com.talrilio.mobile.core.design.GlassButton
import com.talrilio.mobile.core.design.GlassCard
import com.talrilio.mobile.core.design.GlassTopBar
import com.talrilio.mobile.core.design.SentinelBackground
import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.core.design.SignalHeader

/**
 * The bound client and this phone's binding, with unbind and the bind helper. The view model
 * refreshes the binding status when the screen opens.
 */
@Composable
fun ClientManagementScreen(
    viewModel: ClientManagementViewModel,
    onOpenDrawer: () -> Unit,
    onOpenBindHelper: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // A null session means nothing is bound. Each row then falls back to its placeholder text.
    val session = uiState.session
    SentinelBackground {
        Column(modifier = Modifier.fillMaxSize()) {
            GlassTopBar(
                title = "客户端管理",
                modifier = Modifier.statusBarsPadding(),
                leading = { IconButton(onClick = onOpenDrawer, content = clientManagementMenuIcon) },
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimensions.screenPadding, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                GlassCard {
                    Text("当前绑定", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = SentinelColors.textPrimary)
                    // ifBlank { null } lets a blank client name fall through to the "未命名客户端"
                    // fallback, not just a null one. The bound time on the later row is handled
                    // the same way.
                    SignalHeader("客户端", session?.clientName?.ifBlank { null } ?: "未命名客户端")
                    SignalHeader("本机", session?.deviceName ?: "未绑定")
                    SignalHeader("绑定 ID", session?.bindingId ?: "未绑定")
                    SignalHeader("激活码", session?.activationCode ?: "未绑定")
                    SignalHeader("绑定时间", session?.boundAt?.ifBlank { null } ?: "未知")
                    // The server URL is not nullable here. An empty or blank value shows "未设置".
                    SignalHeader("服务器", uiState.serverUrl.ifBlank { "未设置" })
                }
                // Unbind is enabled only while a session exists and no operation is running, so a
                // second tap cannot start another unbind during one in progress.
                GlassButton(
                    text = "解除绑定",
                    onClick = viewModel::unbind,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = session != null && !uiState.isWorking,
                )
                GlassButton(text = "绑定助手", onClick = onOpenBindHelper, modifier = Modifier.fillMaxWidth())
                // The feedback card and the error card are independent. If the state carries both
                // messages, both cards show.
                uiState.feedbackMessage?.let { EmptyState("已完成", it) }
                uiState.errorMessage?.let { EmptyState("操作失败", it) }
            }
        }
    }
}
