/*
 * Receives AWS IoT MQTT messages for a thing, skips a payload identical to the one just before it,
 * and passes new ones to parsePayloadToDevice. That parser updates
 * AwsConnectionManager.currentDevice and notifies AwsConnectionManager.dataCallback. When the
 * parsed state carries a cloud-control MAC address, it also stores the raw payload through
 * StorageUseCase.
 */
package com.mb.data.datasources.aws.connection

import android.os.Handler
import android.os.Looper
import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback
import com.mb.data.repositories.StorageRepo
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.user.DevicePayload
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.notifier.NotifierType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.plus
import kotlinx.coroutines.SupervisorJob
import app.device.TaskHelper.Companion.parseDeviceState
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class MqttSubscriber(val thingName: String, val mqttManager: AWSIotMqttManager) {
    val handler = Handler(Looper.getMainLooper())
    val subscriber_supervisor = SupervisorJob()
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this IO scope.
     */
    val scope = CoroutineScope(Dispatchers.IO.plus(subscriber_supervisor))

    init {
        AtomicLong(0L)
        AtomicLong(0L)
        AtomicBoolean(false)
    }

    /**
     * Only the latest payload is remembered: messages A, A, B parse A and B once each, while A, B,
     * A parses all three.
     */
    var lastPayload = ""
    // Callback handler for received messages
    val messageListener = AWSIotMqttNewMessageCallback { topic, data ->
        val message = String(data)
        LogRouter.logWithDefaultType(MqttSubscriber::class.java.simpleName, "Message arrived:\n   Topic: $topic\n   Message: $message\n" + "############################################" )
        if (lastPayload != message) {
            lastPayload = message
            parsePayloadToDevice(message)
        }
    }

    companion object {
        const val defaultFlags = 0


        fun parsePayloadToDevice(message: String) {
            LogRouter.logWithDefaultType(MqttSubscriber::class.java.simpleName, "parsePayloadToDevice", NotifierType.SYSTEM_ONLY)
            // A payload that parseDeviceState turns into null is dropped, with no callback and no
            // storage.
            parseDeviceState(message) ?.let { state  ->

                AwsConnectionManager.currentDevice?.let {
                    it.updateDeviceState(state)
                    AwsConnectionManager.dataCallback?.invoke(DeviceConnectionState.DEVICE_DATA_UPDATED, it)
                }

                val macAddress = state.entries.filterIsInstance<CloudControlCapability>().firstOrNull()?.macAddress
                macAddress?.let {
                    // Runs in GlobalScope with an exception handler that ignores errors and an
                    // empty completion callback, so storage failures don't reach the caller.
                    StorageUseCase(StorageRepo.instance, 2).invoke(
                        GlobalScope + CoroutineExceptionHandler { _, _ -> },
                        // keyed as the remote reads it back: the grill's 12-hex address, lower case
                        DevicePayload(util.ThingNameUtil.fromMacAddress(it), message), { }
                    )
                }
            }
        }
    }

}
