package com.mb.data.datasources.aws.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the alarm set by NotificationUtils.setNotification and hands its extras ("timestamp")
 * to NotificationService, which shows the notification.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        context.startService(Intent(context, NotificationService::class.java).putExtras(intent))
    }
}
