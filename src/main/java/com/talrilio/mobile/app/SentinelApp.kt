/*
 * Application class that turns on Hilt dependency injection for the app.
 */
package com.talrilio.mobile.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class SentinelApp : Hilt_SentinelApp()
