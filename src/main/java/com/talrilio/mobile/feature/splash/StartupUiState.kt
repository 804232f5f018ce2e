/*
 * Holds splash progress, stage text, and an optional error or final result.
 */
package com.talrilio.mobile.feature.splash

data class StartupUiState(
    val progress: Float = 0f,
    val stageText: String = "正在初始化...",
    val error: StartupError? = null,
    val result: StartupResult? = null
)
