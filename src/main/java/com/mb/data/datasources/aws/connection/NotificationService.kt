/*
 * Posts a data notification that opens MainActivity when tapped, but only when the incoming intent
 * carries a positive "timestamp" extra. onHandleIntent reads the extra, builds the activity intent
 * with title, message and a notification flag, and wraps it in a PendingIntent. It then issues the
 * notification under a fixed ID, so a newer one replaces the older.
 */
package com.mb.data.datasources.aws.connection

import android.app.IntentService
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Bundle
import com.mb.android.R
import java.util.Calendar

class NotificationService : IntentService("NotificationService") {

    lateinit var notification: Notification
    val notificationId = 1000
    override fun onHandleIntent(intent: Intent?) {
        val extras: Bundle? = intent?.extras
        // Stays 0 when there are no extras, and Bundle.getLong also yields 0 for an absent key, so
        // either case posts nothing.
        var timestamp: Long = 0
        extras?.apply {
            timestamp = getLong("timestamp")
        }
        if (timestamp > 0) {
            val context = applicationContext
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // This Intent is fired when notification is clicked
            val intent = Intent(this, com.mb.android.MainActivity::class.java)
            // On API 26 and later the notification appears only if a channel with this ID has been
            // created.
            val builder = Notification.Builder(this, "com.mb.android.CHANNEL_ID")

            val title: String = getString(R.string.data_notification_title)
            val message: String = getString(R.string.data_notification_message)

            intent.putExtra("title", title)
            // Another message to show
            intent.putExtra("message", message)
            // In case we want to add more things into this notification we could
            // differentiate it using a type.
            intent.putExtra("notification", true)
            // Needed to start an activity from a service context, which is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val notificationIntent: PendingIntent?
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(timestamp)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras each time. Android 12 and later require an explicit mutability flag such as
            // FLAG_IMMUTABLE.
            notificationIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            resources
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // Auto-cancel removes the notification when it is tapped, and BigTextStyle lets a long
            // message expand.
            builder.setContentIntent(notificationIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setColor(context.resources.getColor(R.color.mb_red, null))
                .setContentTitle(title)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_notification))
                .setStyle(Notification.BigTextStyle().bigText(message))
                .setContentText(message)

            // Builds the notification and issues it.
            notification = builder.build()

            val mNotifyMgr: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Fixed ID 1000: each call replaces the previous notification instead of adding
            // another.
            mNotifyMgr.notify(notificationId, notification)
        }
    }
}
