/*
 * Builds canned UI states for Compose previews of the bind, home, detail and settings screens,
 * plus a theme wrapper. Domain data comes from DevelopmentPreviewCatalog through three shared
 * vals. Several variants call a base builder and change fields with copy, so a change to a base
 * state also shows up in those variants. Every builder returns a new state on each call.
 */
package com.talrilio.mobile.feature.preview

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import com.talrilio.mobile.core.debug.DevelopmentPreviewCatalog
import com.talrilio.mobile.core.design.SentinelTheme
import com.talrilio.mobile.domain.model.BindingSession
import com.talrilio.mobile.domain.model.IntelLevel
import com.talrilio.mobile.domain.model.IntelMessageDetail
import com.talrilio.mobile.domain.model.IntelMessagePreview
import com.talrilio.mobile.feature.bind.BindUiState
import com.talrilio.mobile.feature.home.HomeUiState
import com.talrilio.mobile.feature.message.DetailContentMode
import com.talrilio.mobile.feature.message.MessageDetailUiState
import com.talrilio.mobile.feature.settings.SettingsUiState

object SentinelPreviewFixtures {
    /**
     * These are read from the catalog once, when the object is first used, and every builder below
     * reuses the same instances.
     */
    val bindingSession: BindingSession = DevelopmentPreviewCatalog.bindingSession
    val messages: List<IntelMessagePreview> = DevelopmentPreviewCatalog.messages
    val detail: IntelMessageDetail = DevelopmentPreviewCatalog.detail

    /**
     * This is the base for the other three bind states. rawPayload holds escaped quotes and
     * newlines, so it shows as multi-line JSON text.
     */
    fun bindReadyUiState(): BindUiState = BindUiState(
        rawPayload = "{\n  \"type\": \"sentinel_bind\",\n  \"bind_token\": \"preview-bind-token\",\n  \"activation_code\": \"SNTL-PREVIEW-2026\",\n  \"server_url\": \"http://127.0.0.1:8000\"\n}",
        serverOverride = "10.0.2.2:8000",
        currentServerUrl = "http://10.0.2.2:8000",
        isBinding = false,
        isLoopbackAddress = true
    )

    fun bindBindingUiState(): BindUiState = bindReadyUiState().copy(isBinding = true)

    /**
     * isBinding stays false, so this state shows the error without the in-progress flag.
     */
    fun bindErrorUiState(): BindUiState = bindReadyUiState().copy(
        errorMessage = "绑定请求失败，请确认当前设备可以访问桌面端服务。"
    )

    /**
     * The fixture's shared bindingSession becomes boundSession, the same object the settings
     * fixtures use.
     */
    fun bindSuccessUiState(): BindUiState = bindReadyUiState().copy(
        successMessage = "绑定完成，正在打开信息首页...",
        boundSession = bindingSession
    )

    fun homeUiState(): HomeUiState = HomeUiState(
        isRefreshing = false,
        selectedLevel = null,
        messages = messages,
        errorMessage = null
    )

    fun homeRefreshingUiState(): HomeUiState = homeUiState().copy(isRefreshing = true)

    /**
     * This is built directly rather than copied from homeUiState, so changes to the base feed do
     * not reach it.
     */
    fun homeEmptyUiState(): HomeUiState = HomeUiState(
        isRefreshing = false,
        selectedLevel = null,
        messages = emptyList(),
        errorMessage = null
    )

    /**
     * A level filter of IntelLevel.A is set alongside the empty list and the error text.
     */
    fun homeErrorUiState(): HomeUiState = HomeUiState(
        isRefreshing = false,
        selectedLevel = IntelLevel.A,
        messages = emptyList(),
        errorMessage = "当前无法同步移动端信息流，请在服务恢复后下拉刷新。"
    )

    fun detailUiState(): MessageDetailUiState = MessageDetailUiState(
        isLoading = false,
        detail = detail,
        contentMode = DetailContentMode.Translated,
        errorMessage = null
    )

    /**
     * Only contentMode changes, so the same detail renders in original mode.
     */
    fun detailOriginalUiState(): MessageDetailUiState = detailUiState().copy(
        contentMode = DetailContentMode.Original
    )

    /**
     * detail is null here, and so is it in the error state below.
     */
    fun detailLoadingUiState(): MessageDetailUiState = MessageDetailUiState(
        isLoading = true,
        detail = null,
        contentMode = DetailContentMode.Translated,
        errorMessage = null
    )

    fun detailErrorUiState(): MessageDetailUiState = MessageDetailUiState(
        isLoading = false,
        detail = null,
        contentMode = DetailContentMode.Translated,
        errorMessage = "无法从缓存或服务端加载详情内容。"
    )

    /**
     * The arguments are positional, so their order must follow the SettingsUiState constructor.
     * messages.first() throws NoSuchElementException if the catalog list is empty.
     */
    fun settingsUiState(): SettingsUiState = SettingsUiState(
        bindingSession,
        bindingSession.serverUrl,
        bindingSession.deviceToken,
        messages.first(),
        false,
        null,
        null
    )

    /**
     * This is the unbound case: no session, an empty server URL and a fixed registration string.
     */
    fun settingsUnboundUiState(): SettingsUiState = SettingsUiState(
        null,
        "",
        "debug-registration-id-001",
        null,
        false,
        null,
        null
    )

    fun settingsWorkingUiState(): SettingsUiState = settingsUiState().copy(
        isWorking = true,
        feedbackMessage = "本地缓存已清空。"
    )
}

/**
 * This passes darkTheme through to SentinelTheme. The default follows the system night mode, so
 * the uiMode values set by SentinelThemeMatrixPreview switch it.
 */
@Composable
fun SentinelPreviewTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    SentinelTheme(darkTheme = darkTheme, content = content)
}
