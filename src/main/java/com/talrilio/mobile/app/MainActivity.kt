package com.talrilio.mobile.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.talrilio.mobile.core.push.PushCoordinator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Single activity: hands every launch and new intent to the push coordinator, so a message opened
 * from a notification reaches the shell, and shows the root content.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var pushCoordinator: PushCoordinator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch intent is handed over before the content is set.
        pushCoordinator.handleIntent(intent)
        setContent(content = mainActivityContent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current, so later reads see this intent rather than the one
        // that first started the activity.
        setIntent(intent)
        pushCoordinator.handleIntent(intent)
    }
}
