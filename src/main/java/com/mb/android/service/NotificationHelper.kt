package com.mb.android.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.mb.android.R

/**
 * Shows a notification on the FCM channel. Tapping it opens the app (MainActivity) with the payload's data
 * (such as link and url) as extras. Each type has one notification, which a newer one replaces.
 */
fun showNotification(
    context: Context,
    title: String,
    message: String,
    data: Map<String, String>,
    type: NotificationType,
    highPriority: Boolean
) {
    val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        putExtra("title", title)
        putExtra("message", message)
        data.forEach { (key, value) -> putExtra(key, value) }
    }
    val pendingIntent = PendingIntent.getActivity(
        context, type.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val notification = NotificationCompat.Builder(context, "com.mb.android.FCM_CHANNEL_ID")
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        .setPriority(if (highPriority) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .build()
    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(type.id, notification)
}
