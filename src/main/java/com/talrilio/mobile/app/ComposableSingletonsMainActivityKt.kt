/*
 * Builds the app's root composable content. Inside the theme it obtains the shell view model and
 * collects its shell state, pending message id and last sync time. It then cross-fades to a
 * different screen whenever the shell state changes. Loading shows the splash screen, whose
 * completion callback reports to the view model that startup is done. Every other state opens the
 * nav graph at either the Bind or the Home route.
 */
package com.talrilio.mobile.app

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrilio.mobile.core.design.SentinelTheme
import com.talrilio.mobile.feature.splash.SplashScreen
import com.talrilio.mobile.navigation.SentinelNavGraph
import com.talrilio.mobile.navigation.SentinelRoute

// Root content: switches between splash, binding and home according to the shell state.
internal val mainActivityContent: @Composable () -> Unit = {
  SentinelTheme {
    val viewModel: AppShellViewModel = hiltViewModel()
    // Lifecycle-aware collection stops updates while the activity is below STARTED, so no
    // recomposition happens in the background.
    val state: AppShellState by viewModel.shellState.collectAsStateWithLifecycle()
    val pendingMessageId: String? by viewModel.pendingMessageId.collectAsStateWithLifecycle()
    val lastSyncTime: String? by viewModel.lastSyncTime.collectAsStateWithLifecycle()

    // A new state value fades in over 220 ms while the previous screen fades out over 160 ms.
    AnimatedContent(
        targetState = state,
        transitionSpec = { fadeIn(tween(220)) togetherWith fadeOut(tween(160)) },
        label = "app-shell"
    ) { displayState ->
      when (displayState) {
        AppShellState.Loading -> SplashScreen {
          viewModel.markStartupComplete()
        }
        // Passing null keeps any pending message from reaching the binding flow.
        AppShellState.Unbound -> SentinelNavGraph(
            startDestination = SentinelRoute.Bind.route,
            pendingMessageId = null,
            onPendingMessageConsumed = viewModel::clearPendingMessage
        )
        // Development and Bound both start at Home, but only Bound supplies a binding session.
        AppShellState.Development -> SentinelNavGraph(
            startDestination = SentinelRoute.Home.route,
            pendingMessageId = pendingMessageId,
            onPendingMessageConsumed = viewModel::clearPendingMessage,
            lastSyncTime = lastSyncTime
        )
        is AppShellState.Bound -> SentinelNavGraph(
            startDestination = SentinelRoute.Home.route,
            pendingMessageId = pendingMessageId,
            onPendingMessageConsumed = viewModel::clearPendingMessage,
            bindingSession = displayState.session,
            lastSyncTime = lastSyncTime
        )
      }
    }
  }
}
