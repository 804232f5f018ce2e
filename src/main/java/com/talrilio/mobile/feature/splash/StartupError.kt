package com.talrilio.mobile.feature.splash

/** Startup failure details shown on the splash screen. */
data class StartupError(
    val title: String,
    val detail: String
)
