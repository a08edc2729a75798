/*
 * Schedules a one-shot wake-up broadcast to AlarmReceiver at a given wall-clock time in
 * milliseconds, with "reason" and "timestamp" extras.
 */
package com.mb.data.datasources.aws.connection

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.Calendar

class NotificationUtils {

    fun setNotification(timeInMilliSeconds: Long, context: Context) {
        // Schedule an alarm broadcast at the given time
        if (timeInMilliSeconds > 0) {
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val alarmIntent =
                Intent(context.getApplicationContext(), AlarmReceiver::class.java)

            alarmIntent.putExtra("reason", "notification")
            alarmIntent.putExtra("timestamp", timeInMilliSeconds)
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(timeInMilliSeconds)

            // Request code 0 and an identical intent mean each call cancels the previous
            // PendingIntent, so the newest alarm replaces any earlier one.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                alarmIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // On API 19 and above, set is inexact, so the broadcast may be delivered somewhat
            // after the requested time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }
    }
}
