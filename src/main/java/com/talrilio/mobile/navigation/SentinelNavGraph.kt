/*
 * Builds the app's navigation shell: a modal drawer wraps a NavHost that holds the bind, home,
 * message detail, client management, settings, about and preview studio screens. The drawer, the
 * screens and the pending-message effect share one nav controller, one drawer state and one
 * coroutine scope. The route of the current back stack entry is read on each recomposition. It
 * sets which drawer item is highlighted and whether swiping can open the drawer. A pending message
 * id is handled by stacking Home and then MessageDetail, after which the caller is told the id was
 * consumed.
 */
package com.talrilio.mobile.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.talrilio.mobile.core.design.SentinelColors
import com.talrilio.mobile.domain.model.BindingSession
import com.talrilio.mobile.feature.about.AboutScreen
import com.talrilio.mobile.feature.about.AboutViewModel
import com.talrilio.mobile.feature.bind.BindScreen
import com.talrilio.mobile.feature.bind.BindViewModel
import com.talrilio.mobile.feature.client.ClientManagementScreen
import com.talrilio.mobile.feature.client.ClientManagementViewModel
import com.talrilio.mobile.feature.home.HomeScreen
import com.talrilio.mobile.feature.home.HomeViewModel
import com.talrilio.mobile.feature.message.MessageDetailScreen
import com.talrilio.mobile.feature.message.MessageDetailViewModel
import com.talrilio.mobile.feature.preview.PreviewStudioScreen
import com.talrilio.mobile.feature.settings.SettingsScreen
import com.talrilio.mobile.feature.settings.SettingsViewModel

import kotlinx.coroutines.launch

private const val FADE_MS = 260

/** Slide duration for drill-down detail screens. */
private const val SLIDE_MS = 300

/**
 * startDestination must equal one of the routes registered below. A null or blank pendingMessageId
 * causes no navigation. A null bindingSession leaves the drawer's server and client labels null.
 */
@Composable
fun SentinelNavGraph(
    startDestination: String,
    pendingMessageId: String?,
    onPendingMessageConsumed: () -> Unit,
    bindingSession: BindingSession? = null,
    lastSyncTime: String? = null
) {
    val navController = rememberNavController()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // drawerState.open() and close() are suspend calls, so the click callbacks below launch them
    // in this composition-bound scope.
    val scope = rememberCoroutineScope()

    // Reading the entry as state makes this function recompose after every navigation, which keeps
    // currentRoute and the derived drawer values current.
    val backStackEntry = navController.currentBackStackEntryAsState().value
    // destination.route is the registered route pattern rather than the filled-in path, so
    // comparisons with SentinelRoute routes match even when MessageDetail carries an id; it is
    // null before the graph is set.
    val currentRoute = backStackEntry?.destination?.route
    val selectedDestination = DrawerDestination.fromRoute(currentRoute)
    // Swipe-to-open is disabled on Bind, MessageDetail and PreviewStudio; a null route is not in
    // the list, so gestures stay enabled then.
    val drawerGesturesEnabled = currentRoute !in listOf(
        SentinelRoute.Bind.route,
        SentinelRoute.MessageDetail.route,
        SentinelRoute.PreviewStudio.route
    )

    // ── Open a pending message on top of Home ─────────────────────────────────
    LaunchedEffect(pendingMessageId) {
        // The effect restarts whenever pendingMessageId changes, including when it is reset to
        // null after consumption, which returns here without navigating.
        val id = pendingMessageId ?: return@LaunchedEffect
        if (id.isBlank()) return@LaunchedEffect
        // close() suspends until the drawer has finished closing, so the navigation below starts
        // with no drawer over it.
        if (drawerState.isOpen) drawerState.close()
        // Pops everything above Home and keeps Home itself, so the detail screen always lands
        // directly on Home, and back returns there.
        navController.navigate(SentinelRoute.Home.route) { launchSingleTop = true; popUpTo(SentinelRoute.Home.route) { inclusive = false } }
        // The id is filled into the MessageDetail route and read back through the messageId
        // argument declared on that destination.
        navController.navigate(SentinelRoute.MessageDetail.create(id)) { launchSingleTop = true }
        // Called only after both navigate calls, so the caller clears the id once the stack is
        // already Home followed by MessageDetail.
        onPendingMessageConsumed()
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerGesturesEnabled,
        scrimColor = SentinelColors.glassScrim,
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = Color.Transparent) {
                // serverUrl drops an http or https prefix and every trailing slash for display;
                // clientName falls back to deviceName when the client name is null or blank.
                SentinelDrawer(
                    selected = selectedDestination,
                    serverUrl = bindingSession?.serverUrl
                        ?.removePrefix("https://")?.removePrefix("http://")?.trimEnd('/'),
                    lastSyncTime = lastSyncTime,
                    clientName = bindingSession?.clientName?.takeIf { it.isNotBlank() } ?: bindingSession?.deviceName,
                    onDestinationSelected = { destination ->
                        scope.launch { drawerState.close() }
                        if (destination.route != currentRoute) {
                            // Skipped when the chosen item is already current, so selecting it
                            // again only closes the drawer.
                            navController.navigate(destination.route) {
                                launchSingleTop = true; restoreState = true
                                // Together with restoreState, this keeps Home as the base and
                                // saves each top-level screen's state when it is left, restoring
                                // it when that screen is reselected; launchSingleTop prevents
                                // duplicate copies.
                                popUpTo(SentinelRoute.Home.route) { saveState = true }
                            }
                        }
                    }
                )
            }
        }
    ) {
        // Bind declares no transitions of its own and uses these defaults, which match the
        // scale-and-fade that Home, ClientManagement, Settings and About repeat.
        NavHost(
            navController = navController,
            startDestination = startDestination,
            // Default animations for destinations that don't override them below
            enterTransition = {
                scaleIn(tween(220, easing = FastOutSlowInEasing), initialScale = 0.96f) +
                fadeIn(tween(220), initialAlpha = 0f)
            },
            exitTransition = {
                scaleOut(tween(180, easing = FastOutSlowInEasing), targetScale = 0.96f) +
                fadeOut(tween(180), targetAlpha = 0f)
            }
        ) {

            // ── Bind ───────────────────────────────────────────────────────────
            composable(SentinelRoute.Bind.route) {
                // hiltViewModel scopes the view model to this back stack entry, so it lives only
                // as long as Bind stays on the stack.
                val viewModel = hiltViewModel<BindViewModel>()
                BindScreen(
                    viewModel = viewModel,
                    onOpenPreviewStudio = {
                        navController.navigate(SentinelRoute.PreviewStudio.route) { launchSingleTop = true }
                    }
                )
            }

            // ── Home: fade + scale ─────────────────────────────────────────────
            composable(
                route = SentinelRoute.Home.route,
                exitTransition = {
                    scaleOut(tween(180, easing = FastOutSlowInEasing), targetScale = 0.96f) +
                    fadeOut(tween(180), targetAlpha = 0f)
                },
                enterTransition = {
                    scaleIn(tween(220, easing = FastOutSlowInEasing), initialScale = 0.96f) +
                    fadeIn(tween(220), initialAlpha = 0f)
                }
            ) {
                // Opening a message pushes MessageDetail with the given id on top of Home, with no
                // single-top flag, unlike the pending-message path.
                val viewModel = hiltViewModel<HomeViewModel>()
                HomeScreen(
                    viewModel = viewModel,
                    onOpenMessage = { id -> navController.navigate(SentinelRoute.MessageDetail.create(id)) },
                    onOpenDrawer = { scope.launch { drawerState.open() } }
                )
            }

            // ── MessageDetail: slides in from the right ────────────────────────
            composable(
                route = SentinelRoute.MessageDetail.route,
                arguments = listOf(navArgument("messageId") { type = NavType.StringType }),
                enterTransition = {
                    slideInHorizontally(tween(SLIDE_MS, easing = FastOutSlowInEasing)) { it / 2 } +
                    fadeIn(tween(SLIDE_MS - 20), initialAlpha = 0f)
                },
                exitTransition = {
                    fadeOut(tween(180), targetAlpha = 0f)
                },
                popEnterTransition = {
                    fadeIn(tween(200), initialAlpha = 0f)
                },
                popExitTransition = {
                    slideOutHorizontally(tween(SLIDE_MS - 20, easing = FastOutSlowInEasing)) { it / 2 } +
                    fadeOut(tween(200), targetAlpha = 0f)
                }
            ) {
                // MessageDetail enters by sliding in from half its width while fading over 280 ms,
                // and slides back out the same half width when popped. When another screen covers
                // it or it becomes visible again, it only fades. Its view model is created per
                // entry, so each opened message gets its own instance, which has access to the
                // messageId argument through the entry's saved state.
                val viewModel = hiltViewModel<MessageDetailViewModel>()
                MessageDetailScreen(
                    viewModel = viewModel,
                    onBack = { navController.popBackStack() }
                )
            }

            // ── ClientManagement ───────────────────────────────────────────────
            composable(
                route = SentinelRoute.ClientManagement.route,
                enterTransition = {
                    scaleIn(tween(220, easing = FastOutSlowInEasing), initialScale = 0.96f) +
                    fadeIn(tween(220), initialAlpha = 0f)
                },
                exitTransition = {
                    scaleOut(tween(180, easing = FastOutSlowInEasing), targetScale = 0.96f) +
                    fadeOut(tween(180), targetAlpha = 0f)
                }
            ) {
                val viewModel = hiltViewModel<ClientManagementViewModel>()
                ClientManagementScreen(
                    viewModel = viewModel,
                    onOpenDrawer = { scope.launch { drawerState.open() } },
                    onOpenBindHelper = { navController.navigate(SentinelRoute.Bind.route) { launchSingleTop = true } }
                )
            }

            // ── Settings: fade + scale ────────────────────────────────────────
            composable(
                SentinelRoute.Settings.route,
                enterTransition = {
                    scaleIn(tween(220, easing = FastOutSlowInEasing), initialScale = 0.96f) +
                    fadeIn(tween(220), initialAlpha = 0f)
                },
                exitTransition = {
                    scaleOut(tween(180, easing = FastOutSlowInEasing), targetScale = 0.96f) +
                    fadeOut(tween(180), targetAlpha = 0f)
                }
            ) {
                val viewModel = hiltViewModel<SettingsViewModel>()
                SettingsScreen(
                    viewModel = viewModel,
                    onOpenDrawer = { scope.launch { drawerState.open() } },
                    onOpenAbout = {
                        navController.navigate(SentinelRoute.About.route) {
                            // Uses the same saved, single-top navigation as the drawer, so About
                            // opened from Settings behaves like a top-level screen and Settings'
                            // state is saved for reselection.
                            launchSingleTop = true; restoreState = true
                            popUpTo(SentinelRoute.Home.route) { saveState = true }
                        }
                    },
                    onOpenBind = { navController.navigate(SentinelRoute.Bind.route) { launchSingleTop = true } }
                )
            }

            // ── About: fade + scale ───────────────────────────────────────────
            composable(
                SentinelRoute.About.route,
                enterTransition = {
                    scaleIn(tween(220, easing = FastOutSlowInEasing), initialScale = 0.96f) +
                    fadeIn(tween(220), initialAlpha = 0f)
                },
                exitTransition = {
                    scaleOut(tween(180, easing = FastOutSlowInEasing), targetScale = 0.96f) +
                    fadeOut(tween(180), targetAlpha = 0f)
                }
            ) {
                val viewModel = hiltViewModel<AboutViewModel>()
                // AboutScreen gets its drawer opener through the shared scope, the same way Home,
                // ClientManagement and Settings do.
                AboutScreen(
                    onOpenDrawer = { scope.launch { drawerState.open() } },
                    viewModel = viewModel
                )
            }

            // ── PreviewStudio: slides in from the right ───────────────────────
            composable(
                SentinelRoute.PreviewStudio.route,
                enterTransition = {
                    slideInHorizontally(tween(SLIDE_MS)) { it } +
                    fadeIn(tween(SLIDE_MS), initialAlpha = 0f)
                },
                popExitTransition = {
                    slideOutHorizontally(tween(SLIDE_MS)) { it } +
                    fadeOut(tween(200), targetAlpha = 0f)
                }
            ) {
                // PreviewStudio slides in across its full width ({ it }), not half, and leaves the
                // same way on pop; its other transitions come from the NavHost defaults, and it is
                // reached only from Bind.
                PreviewStudioScreen(onBack = { navController.popBackStack() })
            }
        }
    }
}
