/*
 * Sets up services for the whole process when it starts. It fills shared globals, starts Firebase,
 * empties the log file, builds an LRU-evicted media cache, registers two notification channels,
 * and starts Klaviyo with the current FCM push token. It also supplies the WorkManager
 * configuration and builds Coil's image loader with disk and memory caching plus GIF decoding. The
 * media cache sits in a companion field, so it can be read anywhere in the process once onCreate
 * has run; before that it is null.
 */
package com.mb.android

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.GifDecoder
import coil.request.CachePolicy
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.klaviyo.analytics.Klaviyo
import com.mb.domain.architecture.AppGlobals
import java.io.File

class MasterbuiltApplication : Application(), ImageLoaderFactory, androidx.work.Configuration.Provider {
    // WorkManager starts on first use from this (library manifests, with its start-up initializer, are not merged)
    override val workManagerConfiguration get() = androidx.work.Configuration.Builder().build()


    companion object {
        // Null until onCreate assigns it. ExoPlayer's SimpleCache locks its directory, so a second
        // instance over cacheDir in the same process would fail; this one should stay the only
        // one.
        var cache: SimpleCache? = null
    }

    /**
     * Initialization of the app
     * */
    override fun onCreate() {
        super.onCreate()

        // Assigned only when still unset, so a value stored earlier keeps priority.
        if(AppGlobals.application == null) {
            AppGlobals.application = this
        }

        // The default brand applies only if nothing set one before onCreate.
        if(AppGlobals.brand == null) {
            AppGlobals.brand = "masterbuilt"
        }

        // Firebase must be initialized before FirebaseMessaging is used at the end of this method.
        FirebaseApp.initializeApp(this)

        // Clear the log file at the beginning of each execution
        val logFile = applicationContext.filesDir.path + "/log.txt"
        // Deleting and then recreating leaves an empty log.txt under filesDir; createNewFile
        // returns false instead of throwing if the file still exists.
        File(logFile).delete()
        File(logFile).createNewFile()

        // 200 MB media cache
        cache = SimpleCache(cacheDir, LeastRecentlyUsedCacheEvictor(209715200L), StandaloneDatabaseProvider(this))

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as (NotificationManager)
        // Android keeps the user-visible settings of a channel id that already exists on the
        // device, so later edits to vibration, lights or sound here will not reach installed users
        // under this id.
        val oilNotificationChannel = NotificationChannel("com.mb.android.CHANNEL_ID", getString(R.string.notifications_channelMasterbuiltName), NotificationManager.IMPORTANCE_HIGH)
        oilNotificationChannel.
        apply {
            enableVibration(true)
            setShowBadge(true)
            enableLights(true)
            setLightColor(Color.parseColor("#e8334a"))
            description = getString(R.string.notifications_channelMasterbuiltDescriptionName)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build())
        }
        notificationManager.createNotificationChannel(oilNotificationChannel)

        // setup default notification channel for fcm
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as (NotificationManager)
        // A second channel with the same name and settings but its own id, which FCM uses as its
        // default.
        val channel =
            NotificationChannel("com.mb.android.FCM_CHANNEL_ID", getString(R.string.notifications_channelMasterbuiltName), NotificationManager.IMPORTANCE_HIGH)

        channel.enableVibration(true)
        channel.setShowBadge(true)
        channel.enableLights(true)
        channel.lightColor = Color.parseColor("#e8334a")
        channel.description = getString(R.string.notifications_channelMasterbuiltDescriptionName)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build())
        manager.createNotificationChannel(channel)


        // Klaviyo must be initialized before setPushToken runs in the token callback below.
        Klaviyo.initialize(
            "YOUR_KLAVIYO_COMPANY_ID",
            applicationContext,
        )

        // The token arrives asynchronously after onCreate returns; only success is handled, so on
        // failure no token reaches Klaviyo here.
        FirebaseMessaging.getInstance().token.addOnSuccessListener(KlaviyoTokenCallback{
            Klaviyo.setPushToken(it)
        })
    }

    /**
     * Initialize coil Caching
     * */
    override fun newImageLoader(): ImageLoader =

        ImageLoader.Builder(applicationContext)
            .diskCachePolicy(CachePolicy.ENABLED)
            .memoryCachePolicy(CachePolicy.ENABLED).components {
                // Without this decoder the loader would not decode animated GIFs.
                add(GifDecoder.Factory())
            }
            .build()
}
