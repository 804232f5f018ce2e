/*
 * Gives each screen one object holding its route string; only MessageDetail's route has a
 * messageId placeholder, which create fills in.
 */
package com.talrilio.mobile.navigation

sealed class SentinelRoute(val route: String) {
    data object Bind : SentinelRoute("bind")
    data object Home : SentinelRoute("home")
    data object ClientManagement : SentinelRoute("client-management")
    data object Settings : SentinelRoute("settings")
    data object About : SentinelRoute("about")
    data object MessageDetail : SentinelRoute("message/{messageId}") {
        /**
         * Builds the concrete path for one message, e.g. create("42") gives message/42.
         */
        fun create(messageId: String): String = "message/$messageId"
    }

    data object PreviewStudio : SentinelRoute("preview-studio")
}
