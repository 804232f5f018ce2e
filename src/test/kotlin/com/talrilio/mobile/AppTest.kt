package com.talrilio.mobile

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Base of the tests that run the app from MainActivity against the in-process server stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which
     * stopServer stops.
     */
    val server = TestSupport.startServer()

    @After
    fun stopServer() {
        server.stop()
    }
}
