package com.talrilio.mobile.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.talrilio.mobile.TestSupport
import com.talrilio.mobile.TestSupport.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun freshInstallPassesSplashToBindScreen() {
        // A closed port on 127.0.0.2: the health check fails and an unbound start goes on to Bind.
        TestSupport.freshInstall("http://127.0.0.2:9/")
        TestSupport.connectNetwork()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("绑定这台手机")
        }
    }
}
