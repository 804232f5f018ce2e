/*
 * Sealed states the app shell switches between: loading, unbound, a development mode, or bound to
 * a session.
 */
package com.talrilio.mobile.app

import com.talrilio.mobile.domain.model.BindingSession

/**
 * Top-level state of the app shell.
 */
sealed interface AppShellState {
    data object Loading : AppShellState

    data object Unbound : AppShellState

    data object Development : AppShellState

    data class Bound(
        val session: BindingSession
    ) : AppShellState
}
