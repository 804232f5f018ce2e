package com.talrilio.mobile.core.push

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/** Whether this app may show notifications at all (runtime permission and app-level switch). */
fun areAppNotificationsEnabled(context: Context): Boolean =
    NotificationManagerCompat.from(context).areNotificationsEnabled()

/** Opens the system's notification settings page for this app. */
fun openAppNotificationSettings(context: Context) {
    // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, such as the
    // application context.
    context.startActivity(
        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )
}
