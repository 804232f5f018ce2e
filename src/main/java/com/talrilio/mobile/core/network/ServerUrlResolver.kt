/*
 * Turns a user-entered server address into a base URL that has a scheme and a trailing slash, and
 * swaps loopback addresses for another server. resolve normalizes the input, asks isLoopback about
 * the result, and only then uses the override or the default.
 */
package com.talrilio.mobile.core.network

import java.net.URI
import javax.inject.Inject

class ServerUrlResolver @Inject constructor() {
    fun resolve(
        serverUrl: String,
        overrideUrl: String?,
    ): String {
        val normalizedServerUrl = normalize(serverUrl)
        if (!isLoopback(normalizedServerUrl)) {
            return normalizedServerUrl
        }
        // Loopback hosts are replaced with the override, or with the default server when it is blank.
        return normalize(overrideUrl?.takeIf { it.isNotBlank() } ?: "http://203.0.113.10")
    }

    fun normalize(serverUrl: String): String {
        val withScheme = if (serverUrl.startsWith("http://") || serverUrl.startsWith("https://")) {
            serverUrl
        } else {
            "http://$serverUrl"
        }
        return if (withScheme.endsWith("/")) withScheme else "$withScheme/"
    }

    fun isLoopback(serverUrl: String): Boolean {
        // Input that URI cannot parse, or that has no host, counts as not loopback.
        val host = runCatching { URI(normalize(serverUrl)).host }.getOrNull() ?: return false
        return host.equals("127.0.0.1", ignoreCase = true) || host.equals("localhost", ignoreCase = true)
    }
}
