package com.talrilio.mobile

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talrilio.mobile.app.MainActivity
import cn.jpush.android.api.JPushInterface
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.talrilio.mobile.core.push.SentinelJPushMessageReceiver.ForceUnbindEntryPoint
import com.talrilio.mobile.core.qr.BindQrParseResult
import com.talrilio.mobile.core.qr.BindQrParser
import com.talrilio.mobile.core.storage.AppPreferencesDataSource
import com.talrilio.mobile.domain.model.BindingSession
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import sentinel.standin.SentinelStandInServer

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

    /** The app's own repositories, as its Hilt singleton component holds them. */
    val repositories: ForceUnbindEntryPoint get() = EntryPointAccessors.fromApplication(app, ForceUnbindEntryPoint::class.java)

    /** The stand-in server on a free port of 127.0.0.2, with its shipped data. */
    fun startServer(dataFile: File = SentinelStandInServer.defaultDataFile): SentinelStandInServer =
        SentinelStandInServer.start(dataFile = dataFile)

    /**
     * Binds this install to [server] through the app's own repository, with the registration id the
     * push stand-in issues, as the bind screen does; the stored server preference follows.
     */
    fun bindTo(server: SentinelStandInServer): BindingSession = runBlocking {
        freshInstall(server.baseUrl)
        JPushInterface.init(app)
        // The cast throws if the server's QR text does not parse, failing the test at this step
        // rather than during the bind.
        val payload = (BindQrParser().parse(server.bindQrText()) as BindQrParseResult.Success).payload
        repositories.bindingRepository().bind(payload, JPushInterface.getRegistrationID(app), "Test phone", null)
    }

    /** Binds to [server] and launches MainActivity on the network, through the splash to Home. */
    fun ComposeTestRule.launchHome(server: SentinelStandInServer): ActivityScenario<MainActivity> {
        // bindTo already clears the old binding and sets the server, so the launch starts bound.
        bindTo(server)
        connectNetwork()
        // Returns only once home text shows, so the scenario is past the splash. The caller must
        // close it.
        return ActivityScenario.launch(MainActivity::class.java).also { waitForText("现有信息") }
    }

    /** Opens the drawer from the screen's menu button and picks [destination]. */
    fun ComposeTestRule.openFromDrawer(destination: String, menuDescription: String = "打开导航") {
        onNodeWithContentDescription(menuDescription).performClick()
        // Matching on selectable as well as text picks the drawer item, not another node showing
        // the same label.
        onNode(hasText(destination) and isSelectable()).performClick()
    }

    /** Hands [text] to the live QR scanner on screen, as its decoder does with a decoded frame. */
    fun scanQr(activity: Activity, text: String) {
        val scanner = findView(activity.window.decorView, DecoratedBarcodeView::class.java)
            ?: error("no QR scanner on screen")
        // The non-public resultCallback is the handler decoded frames are posted to. A message
        // sent through it takes the same path as a real scan.
        val field = BarcodeView::class.java.getDeclaredField("resultCallback").apply { isAccessible = true }
        // Only the text and the QR format are set. The bytes, points and source image are null.
        val decoded = BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null)
        (field.get(scanner.barcodeView) as Handler.Callback).handleMessage(
            Message.obtain(null, com.google.zxing.client.android.R.id.zxing_decode_succeeded, decoded),
        )
    }

    /**
     * Depth-first over the view tree; the first match wins. Returns null when there is none.
     */
    private fun <T : View> findView(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), type) }
        else -> null
    }

    /** Robolectric's default network has no internet capability; this gives it one. */
    fun connectNetwork() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Only the network active right now gets the internet capability.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper until [text] shows, or fails after [timeoutMs]. */
    fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 15_000) =
        waitFor("\"$text\" to show", timeoutMs) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Uses the default 15 s timeout. Matching is by substring, so any node containing the text
     * keeps it waiting.
     */
    fun ComposeTestRule.waitForTextGone(text: String) =
        waitFor("\"$text\" to go") { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isEmpty() }

    /** Lets the app run for [ms] of real time, e.g. for a request that shows nothing when it ends. */
    fun settle(ms: Long = 1_000) {
        val deadline = System.currentTimeMillis() + ms
        // The extra 1 s of timeout keeps the wait itself from failing. For example, settle(1000)
        // waits until the deadline with a 2000 ms limit.
        waitFor("$ms ms to pass", ms + 1_000) { System.currentTimeMillis() >= deadline }
    }

    /**
     * Polls the condition, idling the main looper 100 ms and sleeping 20 ms of real time between
     * checks, so both posted tasks and other threads advance. A condition already true returns at
     * once. Fails with IllegalStateException naming what was awaited once timeoutMs of real time
     * has passed.
     */
    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "waited $timeoutMs ms for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
