/*
 * Keeps a foreground WorkManager job alive while it listens to one device's shadow topics over
 * MQTT. doWork reads the thing name from the input data, moves the worker to the foreground and
 * subscribes seven shadow topics on the manager taken from AwsConnectionManager. It then suspends
 * until cancelled, and on cancellation unsubscribes and gives two topics back to the data source's
 * connection. Messages from get/accepted and update/documents store their timestamp and are parsed
 * into a DeviceState. That state is applied to AwsConnectionManager.currentDevice and reported
 * through dataCallback.
 */
package com.mb.data.datasources.aws.connection

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos
import com.mb.android.R
import com.mb.data.datasources.aws.AWSDataSource
import com.mb.data.datasources.aws.state.AWSDeviceStateNotificationParsingStrategy
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.state.DeviceState
import java.nio.charset.Charset
import java.util.Date
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import org.json.JSONObject
import timber.log.Timber

@Suppress("EXPERIMENTAL_API_USAGE")
class AWSMQTTSubscriptionService(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    companion object {
        private val TAG = AWSMQTTSubscriptionService::class.java.simpleName

        const val KEY_THING_NAME = "KEY_THING_NAME"
        const val NOTIFICATION_CANCEL_DELAY = 10_000
    }

    /**
     * Read once when the worker is built, so if the shared manager is still null at that moment,
     * doWork fails even if the manager is created later.
     */
    private var mqttManager: AWSIotMqttManager? = AwsConnectionManager.mqttManager
    /**
     * Main-thread handler that delays the first GET publish by one second after subscribing.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Overwritten by every handled get/accepted or update/documents message with that payload's
     * "timestamp" value.
     */
    private var lastTopicTimestamp = 0L
    private lateinit var thingName: String

    /**
     * Topics are matched by exact string against the lateinit thingName, so this callback must not
     * fire before doWork assigns it. Any other subscribed topic falls through the when and is
     * ignored. Invalid JSON or a missing "timestamp" throws JSONException out of the callback.
     */
    private val awsIotMqttNewMessageCallback = AWSIotMqttNewMessageCallback { topic, data ->
        val parsedPayload = String(data, Charset.defaultCharset())

        when (topic) {
            // get/accepted carries the whole shadow document, which is passed on intact and
            // flagged as a connection payload.
            String.format("\$aws/things/%s/shadow/get/accepted", thingName) -> {
                lastTopicTimestamp = JSONObject(parsedPayload).getString("timestamp").toLong()
                Timber.tag(TAG).d("timestamp ${Date(lastTopicTimestamp)}")
                Timber.tag(TAG).d("$topic: ${String(data, Charset.defaultCharset())}")
                parsePayloadToDevice(JSONObject(parsedPayload).toString(), true)
            }

            String.format("\$aws/things/%s/shadow/update/documents", thingName) -> {
                Timber.tag(TAG).d("$topic: ${String(data, Charset.defaultCharset())}")
                // update state on notification
                lastTopicTimestamp = JSONObject(parsedPayload).getString("timestamp").toLong()
                // Only the "current" section's JSON text is parsed, and it is flagged as a normal
                // update.
                parsePayloadToDevice(JSONObject(parsedPayload).getString("current"), false)
            }
        }
    }

    /**
     * Builds an ongoing, low-importance notification whose action cancels this worker by id. On
     * API 26 and above a notification channel must exist before the notification can be posted.
     */
    private fun createForegroundInfo(): ForegroundInfo {
        val title = applicationContext.getString(R.string.data_notification_name)
        val cancel = applicationContext.getString(R.string.data_notification_cancel)
        // This PendingIntent can be used to cancel the worker
        val intent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(getId())
        val channelId = "Masterbuilt_Channel_Id"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                channelId,
                "Example Grills",
                NotificationManager.IMPORTANCE_LOW
            )
            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val notification = NotificationCompat.Builder(
            applicationContext,
            channelId
        )
            .setContentTitle(title)
            .setTicker(title)
            .setContentText("Device Connected")
            .setSmallIcon(R.drawable.ic_launcher_background)
            .setOngoing(true)
            .setColor(applicationContext.resources.getColor(com.mb.android.R.color.mb_red, null))
            .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_launcher_background))
            // Add the cancel action to the notification which can
            // be used to cancel the worker
            .addAction(android.R.drawable.ic_delete, cancel, intent).build()

        // Notification id 1 is used, and the connected-device service type matches a worker that
        // holds a device link.
        return ForegroundInfo(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
    }

    /**
     * Takes the topic from the thingName argument rather than the field, and publishes with QoS 0,
     * so nothing is confirmed. If mqttManager is null it silently does nothing. A thrown exception
     * is reported with a null device, as DISCONNECTED for UPDATE or CONNECTION_FAILED for GET.
     */
    fun publish(publishType: PublishType, message: String, thingName: String) {
        try {
            val topic: String
            when (publishType) {
                PublishType.UPDATE -> topic = String.format("\$aws/things/%s/shadow/update", thingName)
                PublishType.GET -> topic = String.format("\$aws/things/%s/shadow/get", thingName)
            }
            Timber.tag(TAG).d("publish message: $message")
            mqttManager?.publishString(message, topic, AWSIotMqttQos.QOS0)
        } catch (e: Exception) {
            when (publishType) {
                PublishType.UPDATE -> AwsConnectionManager.dataCallback?.invoke(DeviceConnectionState.DISCONNECTED, null)
                PublishType.GET -> AwsConnectionManager.dataCallback?.invoke(DeviceConnectionState.CONNECTION_FAILED, null)
            }
            Timber.tag(TAG).d("publish error: $e")
        }
    }

    /**
     * Compares the timestamp in seconds against the current time in seconds. For example, now
     * 10_000 and timestamp 9_950 gives a delta of 50, which is under 90, so the result is true. A
     * future timestamp gives a negative delta and also counts as valid.
     */
    private fun isTimeStampValid(timestamp: Long, timeout: Int = 90): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        Timber.tag(TAG).d("current time $currentTime")
        Timber.tag(TAG).d("timestamp $timestamp")
        val delta = currentTime - timestamp
        Timber.tag(TAG).d("delta $delta")
        Timber.tag(TAG).d("timeout $timeout")

        return delta < timeout
    }

    private fun parsePayloadToDevice(parsedPayload: String, isConnectionPayload : Boolean) {
        Timber.tag(TAG).d("parsePayloadToDevice")
        val stateParsingStrategy = AWSDeviceStateNotificationParsingStrategy()
        // A payload the strategy cannot parse returns null, which ends processing without touching
        // the device.
        val deviceState = stateParsingStrategy.getAWSShadowState(parsedPayload) ?: return
        updateConnectedDevice(deviceState)

        // Check if desired state should be reseted to null
        if(isConnectionPayload)
        {
            val latestDesiredTimestamp = deviceState.timestamp
            if (latestDesiredTimestamp != null) {
                // Only a positive timestamp at least 300 s old is logged, for example now 10_000
                // and timestamp 9_600, which gives a delta of 400.
                if (latestDesiredTimestamp > 0 && !isTimeStampValid(latestDesiredTimestamp,300)) {
                    Timber.tag(TAG).d("Set desired state to null")
                }
            }
        }

    }

    /**
     * All seven topics share one callback, which acts on only two of them.
     */
    private fun subscribeToAllTopics(thingName: String, awsIotMqttNewMessageCallback: AWSIotMqttNewMessageCallback) {
        Timber.tag(TAG).d("subscribeToAllTopics")
        val allTopics = listOf(
            String.format("\$aws/things/%s/shadow/update", thingName),
            String.format("\$aws/things/%s/shadow/update/accepted", thingName),
            String.format("\$aws/things/%s/shadow/update/rejected", thingName),
            String.format("\$aws/things/%s/shadow/update/documents", thingName),
            String.format("\$aws/things/%s/shadow/get", thingName),
            String.format("\$aws/things/%s/shadow/get/accepted", thingName),
            String.format("\$aws/things/%s/shadow/get/rejected", thingName)
        )

        // An exception on any topic stops the loop, so later topics stay unsubscribed and the GET
        // request is never scheduled.
        try {
            for (topic in allTopics) {
                Timber.tag(TAG).d("topic $topic with $mqttManager")
                mqttManager?.subscribeToTopic(topic, AWSIotMqttQos.QOS0, awsIotMqttNewMessageCallback)
            }

            // Ask the shadow for the current state in order to get the last updated timestamp
            mainHandler.postDelayed({ publish(PublishType.GET, "", thingName = thingName ) }, 1000)
        } catch (e: Exception) {
            Timber.tag(TAG).d("subscription error: $e")
        }
    }

    private fun unsubscribeFromAllTopics(thingName: String) {
        try {
            // Uses the same seven suffixes that subscribeToAllTopics formats.
            listOf("update", "update/accepted", "update/rejected", "update/documents", "get", "get/accepted", "get/rejected").forEach {
                mqttManager?.unsubscribeTopic(String.format("\$aws/things/%s/shadow/%s", thingName, it))
            }
            // update/documents and get/accepted are also the data source's topics (SubscribeTopicsTask)
            // on the same manager: while it is connected, they go back to its subscriber.
            AWSDataSource.instance?.takeIf { it.connectionStatus == AWSDataSource.ConnectionStatus.CONNECTED }?.connection?.let { subscriber ->
                listOf("update/documents", "get/accepted").forEach {
                    subscriber.mqttManager.subscribeToTopic(String.format("\$aws/things/%s/shadow/%s", subscriber.thingName, it), AWSIotMqttQos.QOS0, subscriber.messageListener)
                }
            }
        } catch (e: Exception) {
            // A failure in any unsubscribe also skips the restore step for the data source's
            // topics.
            Timber.tag(TAG).d("unsubscribe error: $e")
        }
    }

    /**
     * Does nothing when no current device is set. The state is applied before the callback, so
     * listeners receive the updated device.
     */
    private fun updateConnectedDevice(awsDeviceStateParsedData: DeviceState) {
        AwsConnectionManager.currentDevice?.let {
            it.updateDeviceState(awsDeviceStateParsedData)
            AwsConnectionManager.dataCallback?.invoke(
                DeviceConnectionState.DEVICE_DATA_UPDATED,
                it)
        }
    }

    /**
     * Both failure returns happen before any subscription or foreground notification exists.
     */
    override suspend fun doWork(): Result {
        if(mqttManager == null) {
            Timber.tag(TAG).d("mqttManager not created")
            return Result.failure()
        }

        // thingName must be assigned here, before subscribing, because the message callback reads
        // this lateinit field.
        thingName = inputData.getString(KEY_THING_NAME) ?: return Result.failure()
        Timber.tag(TAG).d("start service $thingName")

        val foregroundInfo = createForegroundInfo()
        // The worker is promoted to the foreground first, so the notification is up before the
        // long wait starts.
        setForeground(foregroundInfo)

        subscribeToAllTopics(thingName, awsIotMqttNewMessageCallback)

        // Keep the worker alive until it is cancelled
        try {
            // delay never returns on its own. Cancellation throws CancellationException out of it,
            // so the finally block is where the topics are released.
            @OptIn(ExperimentalTime::class)
            delay(Duration.INFINITE)
        } finally {
            unsubscribeFromAllTopics(thingName)
        }

        return Result.success()
    }
}
