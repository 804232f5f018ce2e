/*
 * Robolectric entry point that runs the whole app once and saves a screenshot. It stores the
 * server preference before launch and gives the shadow network internet capability. It then pumps
 * the main looper until a known first screen appears and draws the activity's decor view into a
 * PNG.
 */
package com.talrilio.mobile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.talrilio.mobile.app.MainActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs MainActivity under Robolectric against the server named by
 * -Dsentinel.server (the stored server preference), lets the splash finish and writes what shows
 * to -Dsentinel.screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // The server is written before the activity launches, so the app reads it at start.
        runBlocking { TestSupport.preferences.updateServerUrl(System.getProperty("sentinel.server", "http://127.0.0.2:8000/")) }
        TestSupport.connectNetwork()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val deadline = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < deadline &&
                listOf("绑定这台手机", "现有信息", "Retry").all { compose.onAllNodesWithText(it).fetchSemanticsNodes().isEmpty() }
            ) {
                // idleFor advances the main looper by 100 ms of simulated time. The sleep gives
                // background threads real time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // A relative path, including the default, is resolved against the working
                // directory of the test run.
                val file = File(System.getProperty("sentinel.screenshot", "target/start.png")).absoluteFile
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot written to $file")
            }
        }
    }
}
