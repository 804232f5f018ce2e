package com.talrilio.mobile.feature.splash

/** Terminal state of the splash sequence. */
enum class StartupResult {
    /**
     * BOUND and UNBOUND are the only outcomes; null result in StartupUiState means unfinished.
     */
    BOUND,
    UNBOUND
}
