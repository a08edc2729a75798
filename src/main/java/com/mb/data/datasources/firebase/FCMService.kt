package com.mb.data.datasources.firebase

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mb.android.R
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.user.SaveFirebaseCloudMessagingTokenUseCase
import com.mb.domain.errors.CASErrorKind
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.Calendar

/**
 * FCM Messaging service responsible for handling incoming Cloud Messages and sending FCM token to cloud database.
 */
class FCMService : FirebaseMessagingService() {

    companion object {
        const val FCM_CHANNEL_ID = "com.mb.android.FCM_CHANNEL_ID"
        /**
         * Throttle key for titles containing "Pre-heat complete".
         */
        const val FCM_NOTIFICATION_MAIN_TEMP = "fcm_notification_probe"

        //
        // COOK NOTIFICATIONS
        // --------------------------
        // Store all FCM cook temperature notification probe names here.
        //
        const val FCM_NOTIFICATION_PROBE_1 = "fcm_notification_probe_one"
        /**
         * These strings are used only as keys into mapLatestNotificationTimestamps.
         */
        const val FCM_NOTIFICATION_PROBE_2 = "fcm_notification_probe_two"
        const val FCM_NOTIFICATION_PROBE_3 = "fcm_notification_probe_three"
        const val FCM_NOTIFICATION_PROBE_4 = "fcm_notification_probe_four"

        // store all FCM events notficiation names here
        const val FCM_NOTIFICATION_TIMER_COMPLETE = "fcm_notification_timer_complete"

        // Milliseconds. This represents 15 mins, and represents the time that has to pass between
        // notifications before pushing another one.
        const val NOTIFICATION_THRESHHOLD = 900000

        // Store the last time a particular notification has been pushed (in milliseconds)
        var mapLatestNotificationTimestamps = hashMapOf<String, Long>()
    }

    /**
     * If SDK >= Oreo, creates the Notification Channel, which is required from Oreo on.
     */
    @SuppressLint("NewApi")
    private fun createChannel() {
        // Runs before every notification. After the first creation the system keeps the channel's
        // user-facing settings, so later edits to these values may not reach devices where the
        // channel already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                AppGlobals.application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val channel =
                NotificationChannel(
                    FCM_CHANNEL_ID,
                    getString(R.string.data_notification_name),
                    NotificationManager.IMPORTANCE_HIGH)

            // Create the notification channel from Oreo
            channel.enableVibration(true)
            channel.setShowBadge(true)
            channel.enableLights(true)
            channel.lightColor = Color.parseColor("#e8334a")
            channel.description = getString(R.string.data_notification_message)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            notificationManager.createNotificationChannel(channel)
        }
    }

    // Error handler for the coroutines below
    private fun getErrorHandler(): CoroutineExceptionHandler {
        // Only CASError is logged here; any other throwable reaching this handler produces no
        // output.
        return CoroutineExceptionHandler { _, throwable ->
            when (throwable) {
                is LocalizedDomainError.CASError -> {
                    Timber.tag("FCMService").d("Error ${throwable.localizedMessage}")
                    when (throwable.kind) {
                        CASErrorKind.connectionError -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Filters FCM notification types to allow handling of the latest time a notification is being displayed.
     * Don't show notifications within 15 minute window.
     */
    private fun shouldShowNotification(fcmPayload: FCMPayload) : Boolean {
        // The checks are plain case-sensitive substring matches tried in order. A message
        // containing both "p1" and "p3" is throttled as probe 1, and "p12" also matches "p1". The
        // title is checked only when no probe marker matches.
        var notificationType = ""
        if (fcmPayload.message.contains("p1")) {
            notificationType = FCM_NOTIFICATION_PROBE_1
        } else if(fcmPayload.message.contains("p2")) {
            notificationType = FCM_NOTIFICATION_PROBE_2
        } else if(fcmPayload.message.contains("p3")) {
            notificationType = FCM_NOTIFICATION_PROBE_3
        } else if(fcmPayload.message.contains("p4")) {
            notificationType = FCM_NOTIFICATION_PROBE_4
        } else {
            if (fcmPayload.title.contains("Pre-heat complete")) {
                notificationType = FCM_NOTIFICATION_MAIN_TEMP
            }
        }

        // Only known notification types are throttled.
        // Otherwise there is no record of the notification and it must be shown
        if(notificationType.isNotEmpty()) {

            // get the current timestamp
            val timestamp = Calendar.getInstance().timeInMillis

            // if the timestamp hasnt been tracked or the threshold has passed, then store it and present the notification
            val prevTimestamp = mapLatestNotificationTimestamps[notificationType]
            // A type is shown if it has never been recorded, or if strictly more than 900000 ms
            // have passed since it was last shown. Example: last shown at 1,000,000 ms, so
            // 1,900,000 is suppressed and 1,900,001 is shown. Suppressed notifications never
            // update the stored time, so they do not extend the window.
            if (prevTimestamp == null
                || prevTimestamp == 0L
                || (prevTimestamp > 0L && (timestamp - prevTimestamp) > NOTIFICATION_THRESHHOLD)
            ) {

                // store latest timestamp in map
                mapLatestNotificationTimestamps[notificationType] = timestamp
                return true
            }
        } else {
            // Messages matching no known type are never throttled.
            return true
        }

        return false
    }

    /**
     * Display and surface an Android Push Notification
     */
    private fun showNotification(context: Context, fcmPayload: FCMPayload) {
        createChannel()

        // intent to open when the notification is tapped
        val intent = Intent(context, com.mb.android.MainActivity::class.java)

        // actually set the notification title and description

        val title = fcmPayload.title
        val message = fcmPayload.message

        // Include data for reading on each screen
        intent.putExtra("title", title)
        intent.putExtra("message", message)
        intent.putExtra("notification", true)

        // Required to start an activity from a non-activity context such as this service.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        // pending intent
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Used only by the pre-Oreo builder; on Oreo and later, sound comes from the channel.
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Before Oreo, priority and sound must be set on each notification; from Oreo on, the
        // channel's IMPORTANCE_HIGH governs them.
        val notification: Notification =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Notification.Builder(context, FCM_CHANNEL_ID).let {
                    it.setContentIntent(pendingIntent)

                    // normal notification icon
                    it.setSmallIcon(R.drawable.ic_launcher_background)

                    // dismiss the notification when tapped
                    it.setAutoCancel(true)

                    // set background color for icon
                    it.setColor(context.getResources().getColor(R.color.mb_red, null))

                    // Set the title to display on the notification.
                    it.setContentTitle(title)
                    it.setLargeIcon(BitmapFactory.decodeResource(context.resources,
                        R.drawable.ic_launcher_background))

                    it.setStyle(Notification.BigTextStyle()
                        .bigText(message))

                    it.setContentText(message)

                    it.build()
                }
            } else {
                Notification.Builder(context)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher_background)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentTitle(title)

                    // set background color for icon
                    .setColor(context.getResources().getColor(R.color.mb_red, null))
                    .setStyle(Notification.BigTextStyle()
                        .bigText(message))
                    .setSound(defaultSoundUri)
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.ic_launcher_background))
                    .setContentText(message)
                    .build()
            }

        // A fixed ID means each new notification replaces the one currently shown.
        val notificationId = 1010

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posted only through notify, so the service is never made foreground and the notification
        // can be dismissed.
        notificationManager.notify(notificationId, notification)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        if (remoteMessage.data.isNotEmpty() &&
            remoteMessage.data.contains("custom") &&
            remoteMessage.data["custom"] != null &&
            remoteMessage.data["custom"] == "") {
            // custom data payloads are not handled
        }


        val notification = remoteMessage.notification

        // Display notification otherwise
        var fcmPayload: FCMPayload? = null
        // Data-only messages, and messages missing a title or body, never produce a notification.
        if(notification?.body != null && notification.title != null){
            // The non-null assertions hold because both values were checked just above.
            fcmPayload = FCMPayload(notification.title!!, notification.body!!)
        }

        // show notification
        if(fcmPayload != null && shouldShowNotification(fcmPayload)) {
            showNotification(this, fcmPayload)
        }
    }

    /**
     * Save token with CAS user account.
     */
    override fun onNewToken(newToken: String) {
        Timber.tag("FCMService").d("New FCM token received")

        val useCase: SaveFirebaseCloudMessagingTokenUseCase =
            SaveFirebaseCloudMessagingTokenUseCase(userRepo = UserRepo.instance)

        // GlobalScope lets the save continue after this method returns. Failures go to the error
        // handler, and the callback receives only a success flag.
        useCase(GlobalScope + getErrorHandler(),
            SaveFirebaseCloudMessagingTokenUseCase.Params(newToken)) {
            if(it) {
                Timber.tag("FCMService").d("Successfully SAVED FCM token to CAS")
            } else {
                Timber.tag("FCMService").d("Failed to FCM token to CAS")
            }
        }
    }

    /**
     * Custom class for FCM payload
     */
    data class FCMPayload(val title: String, val message: String){

        companion object {

            /**
             * creates and returns a filled this.FCMPayload object using values from jsonObject
             */
            @Throws(JSONException::class)
            fun create(jsonObject: JSONObject): FCMPayload ? {
                // Throws JSONException if a key is absent and ClassCastException if a value is not
                // a String; despite the nullable return type, it never returns null.
                val title = jsonObject.get("title") as String
                val message = jsonObject.get("message") as String

                return FCMPayload(title, message)
            }
        }
    }
}
