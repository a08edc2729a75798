/*
 * Completes an MQTT connection for the data source. It creates an MqttSubscriber for thingName and
 * stores it as the source's connection. It then subscribes at QoS 0 to the thing's shadow
 * update-documents and get-accepted topics and posts a TimeoutTask on the subscriber's handler
 * after one second. If any subscription throws, the subscriber's pending callbacks are cleared and
 * the source's status is left unchanged. Otherwise the source is marked CONNECTED.
 */
package com.mb.data.datasources.aws

import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos
import com.mb.data.datasources.aws.connection.AwsConnectionManager
import com.mb.data.datasources.aws.connection.MqttSubscriber
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter
import app.connection.TimeoutTask

class SubscribeTopicsTask(
    private val dataSource: AWSDataSource,
    private val mqttManager: AWSIotMqttManager,
) : Runnable {

    override fun run() = with(dataSource) {
        val mqttSubscriber = MqttSubscriber(thingName, mqttManager)
        // Assigned before subscribing, so the new subscriber stays as the connection even if a
        // subscription below fails.
        connection = mqttSubscriber

        LogRouter.log("d", "subscribeToAllTopics")

        val messageListener = mqttSubscriber.messageListener
        // The dollar sign is escaped to stay literal. For thingName "grill1" the first topic is
        // "$aws/things/grill1/shadow/update/documents".
        val topics = listOf(
            String.format("\$aws/things/%s/shadow/update/documents", thingName),
            String.format("\$aws/things/%s/shadow/get/accepted", thingName)
        )

        try {
            topics.forEach {
                LogRouter.log("d", "topic $it with $mqttManager")
                mqttManager.subscribeToTopic(
                    it,
                    AWSIotMqttQos.QOS0,
                    messageListener
                )
            }

            mqttSubscriber.handler.postDelayed(TimeoutTask(mqttSubscriber), 1000)
        } catch (e: Exception) {
            LogRouter.log("d", "subscription to topics error: $e", NotifierType.EXTERNAL, e)
            // Cancels the TimeoutTask if it was already posted, along with anything else queued on
            // the subscriber's handler.
            mqttSubscriber.handler.removeCallbacksAndMessages(null)
            return@with
        }

        // This runs only when subscribing succeeded. It marks the source CONNECTED and
        // cancels everything pending on its handler.
        isReconnecting.set(false)
        connectionStatus = AWSDataSource.ConnectionStatus.CONNECTED
        handler.removeCallbacksAndMessages(null)
        connectionListener.invoke(
            DeviceConnectionState.CONNECTED, AwsConnectionManager.currentDevice
        )
    }
}
