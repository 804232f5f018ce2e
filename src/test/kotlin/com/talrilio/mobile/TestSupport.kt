package com.talrilio.mobile

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.talrilio.mobile.core.storage.AppPreferencesDataSource
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Shared steps of the tests that run the app from MainActivity. */
object TestSupport {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The app's own preference store (one DataStore per process, shared with the app). */
    val preferences: AppPreferencesDataSource get() = AppPreferencesDataSource(app)

    /** A fresh install: no binding, and the stored server preference at [serverUrl]. */
    fun freshInstall(serverUrl: String) = runBlocking {
        preferences.clearBindingSession()
        preferences.updateServerUrl(serverUrl)
    }

    /** Robolectric's default network has no internet capability; this gives it one. */
    fun connectNetwork() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper until [text] shows, or fails after [timeoutMs]. */
    fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 15_000) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty()) {
            check(System.currentTimeMillis() < deadline) { "\"$text\" did not show within $timeoutMs ms" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
