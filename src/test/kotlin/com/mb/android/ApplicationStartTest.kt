/*
 * Checks under Robolectric that creating the app's Application registers two notification
 * channels, sets a non-null shared cache and routes logging to a file, where a line sent through
 * LogRouter shows up in log.txt under filesDir as "tag : message".
 */
package com.mb.android

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.log.LogRouter
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {
    @Test
    fun onCreateSetsUpChannelsCacheAndLogFile() {
        // The cast fails the test if Robolectric builds a different Application class from the
        // manifest.
        val app = RuntimeEnvironment.getApplication() as MasterbuiltApplication
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("com.mb.android.CHANNEL_ID"))
        assertNotNull(manager.getNotificationChannel("com.mb.android.FCM_CHANNEL_ID"))
        assertNotNull(MasterbuiltApplication.cache)
        LogRouter.logWithDefaultType("StartTest", "hello log")
        assertTrue(File(app.filesDir, "log.txt").readText().contains("StartTest : hello log"))
    }
}
