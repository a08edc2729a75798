/*
 * Receives Firebase push messages and turns them into local notifications. When the data map is
 * not empty, title and body come from the data fields, falling back to the notification block;
 * otherwise they come from the notification block alone. In both cases any "link" and "url"
 * entries are copied into the FCMPayload. shouldNotify then drops repeated probe messages using
 * timestamps kept in a companion map shared by all service instances. A new token goes to Klaviyo
 * and is then saved through UserUseCase on GlobalScope, and the result is only logged.
 */
package com.mb.android.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.klaviyo.analytics.Klaviyo
import com.mb.android.authentication.mainActivity.CoroutineErrorHandler
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.user.PushTokenParams
import com.mb.domain.entities.user.UserUseCase
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus
import app.log.LogRouter

class FCMService:FirebaseMessagingService()
{

    override fun onMessageReceived(remoteMessage: RemoteMessage)
    {
        LogRouter.logWithDefaultType("FCMService","New message received")

        //log data payload
        LogRouter.logWithDefaultType("FCMService","data payload: ${remoteMessage.data}")
        //get title from data payload or notification payload
        val dataTitle = remoteMessage.data["title"]
        val notificationTitle = remoteMessage.notification?.title

        //log title from data payload or notification payload
        LogRouter.logWithDefaultType("FCMService","data title: $dataTitle, notification title: $notificationTitle")

        //get body from data payload or notification payload
        val dataBody = remoteMessage.data["body"]
        val notificationBody = remoteMessage.notification?.body
        //log body from data payload or notification payload
        LogRouter.logWithDefaultType("FCMService","data body: $dataBody, notification body: $notificationBody")

        //Check if the message contains a data payload
        if(remoteMessage.data.isNotEmpty())
        {
            // Each field is taken from data first, then from the notification, so data
            // {"title":"A"} with notification body "B" gives a payload of ("A", "B"); if either
            // field is still null, no payload is built and nothing is shown.
            val title = remoteMessage.data["title"] ?: remoteMessage.notification?.title
            val message = remoteMessage.data["body"] ?: remoteMessage.notification?.body
            val payload = if (title != null && message != null) FCMPayload(title, message) else null

            val link = remoteMessage.data["link"]
            if (link != null) {
                LogRouter.logWithDefaultType("FCMService","link: $link")
                // The link is logged even when the payload is null, but it is stored only when a
                // payload exists.
                payload?.data?.put("link", link)
            }

            val url = remoteMessage.data["url"]
            if (url != null) {
                LogRouter.logWithDefaultType("FCMService","get url from payload: $url")
                payload?.data?.put("url", url)
            }

            if (payload != null) {
            if (shouldNotify(payload)) {
                // Prefers the original priority over the delivered one. Only "high" passes true.
                showNotification(
                    this,
                    payload.title,
                    payload.message,
                    payload.data,
                    NotificationType.FCM_MESSAGE,
                    remoteMessage.originalPriority == RemoteMessage.PRIORITY_HIGH
                )
            }

        }
        }
        // If no data playload check if notification payload exists
        else
        {
            // This branch is reached only when the data map is empty, so title and body must both
            // come from the notification block.
            remoteMessage.notification?.let { notification ->
                val message = notification.body
                LogRouter.logWithDefaultType("FCMService","New message received, notification body: $message")
                val title = notification.title
                val payload = if (message != null && title != null) FCMPayload(title, message) else null


                val link = remoteMessage.data["link"]
                if (link != null) {
                    LogRouter.logWithDefaultType("FCMService","link: $link")
                    payload?.data?.put("link", link)
                }

                val url = remoteMessage.data["url"]
                if (url != null) {
                    LogRouter.logWithDefaultType("FCMService","url: $url")
                    payload?.data?.put("url", url)
                }

                if (payload != null) {
                    if (shouldNotify(payload)) {
                        // Here the last argument is always false, unlike the data branch, which
                        // passes whether the original priority was high.
                        showNotification(
                            this,
                            payload.title,
                            payload.message,
                            payload.data,
                            NotificationType.FCM_MESSAGE,
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * The token goes to Klaviyo before the save is started, so Klaviyo gets it even if the save
     * fails.
     */
    override fun onNewToken(newToken: String) {
        LogRouter.logWithDefaultType("FCMService","New FCM token received: $newToken")
        Klaviyo.setPushToken(newToken)
        // save the token through the user use case
        val userRepo: UserRepo = UserRepo.instance
        val useCase = UserUseCase(userRepo, 5)
        val errorHandler = CoroutineErrorHandler(CoroutineExceptionHandler.Key, 4)
        // The save runs on GlobalScope with the error handler added, so it is not tied to the
        // service's lifetime; the check isSuccess == true treats both null and false as failure.
        useCase.invoke(GlobalScope + errorHandler, PushTokenParams(newToken)) { isSuccess->
            if(isSuccess == true)
                LogRouter.logWithDefaultType("FCMService","Successfully SAVED FCM token to CAS $newToken")
            else
                LogRouter.logWithDefaultType("FCMService","Failed to FCM token to CAS $newToken")

        }
    }

    companion object
    {
        // Maps each probe key to the epoch-millisecond time of the last notification that was
        // allowed. It is an in-memory map, so it empties when the process dies.
        @JvmField
        val lastProbeTimes = HashMap<String, Long>()

        // Returns false only for a probe message repeated inside the window. For example, a "p2"
        // message at time 0 is shown and stored; a second one 10 minutes later is suppressed; a
        // third one 16 minutes after the first is shown again, because suppressed messages never
        // update the stored time. Messages that match no prefix always return true and leave the
        // map untouched.
        @JvmStatic
        fun shouldNotify(payload: FCMPayload): Boolean {

            // 15 * 60 * 1000 = 900000 ms.
            val TW15MINUTES = 15*60*1000 // time window for probe notifications is 15 minutes in milliseconds

            LogRouter.logWithDefaultType("FCMService","PN payload: $payload")

            var key = ""
            // The message prefixes are tested before the title, so a "Pre-heat complete" title
            // with body "p1…" counts as probe one.
            if (payload.message.startsWith("p1"))
                key = "fcm_notification_probe_one"
            else if (payload.message.startsWith("p2"))
                key = "fcm_notification_probe_two"
            else if (payload.message.startsWith("p3"))
                key = "fcm_notification_probe_three"
            else if (payload.message.startsWith("p4"))
                key = "fcm_notification_probe_four"
            else if (payload.title.startsWith("Pre-heat complete"))
                key = "fcm_notification_probe"

            if (key.isNotEmpty()) {
                val now = Calendar.getInstance().timeInMillis
                // suppress a repeated probe notification inside the time window
                lastProbeTimes[key]?.let {
                    // A stored 0 never suppresses. Otherwise a gap of up to and including 900000
                    // ms suppresses, so a message exactly 15 minutes later is still dropped.
                    if (it != 0L && (it <= 0L || now - it <= TW15MINUTES)) {
                        return false
                    }
                }
                // The time is recorded only when the notification is allowed, so the window is
                // measured from the last shown message, not the last one received.
                lastProbeTimes[key] = now
            }

            return true
        }
    }

}
