/*
 * Connects a smoker device to its cloud device shadow over MQTT and turns control commands into
 * shadow update messages. connect works out the thing name from the device's Bluetooth MAC
 * address. If the connection manager already has a keystore entry it connects at once; otherwise
 * it first initialises the mobile client with a sign-in callback. The MQTT connection runs on a
 * background coroutine through the shared AwsConnectionManager singleton. A delayed check on the
 * handler calls handleReconnect whenever the status is not CONNECTED after a minute. sendCommand
 * builds a desired-state JSON object for each known command type and publishes it to the thing's
 * shadow update topic.
 */
package com.mb.data.datasources.aws

import android.os.Handler

import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.UserStateDetails
import com.amazonaws.mobile.config.AWSConfiguration
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos
import com.github.salomonbrys.kotson.fromJson
import com.google.android.gms.measurement.internal.AppContext
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mb.data.datasources.aws.connection.AwsConnectionManager
import com.mb.data.datasources.aws.connection.MqttSubscriber
import com.mb.data.datasources.aws.connection.PublishType
import com.mb.data.datasources.aws.control.AWSPayloadMapper
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.TimerType
import com.mb.domain.notifier.NotifierType
import com.mb.domain.entities.device.internalElements.commands.control.AccessoryModeCommand
import com.mb.domain.entities.device.internalElements.commands.control.FanCommand
import com.mb.domain.entities.device.internalElements.commands.control.PowerCommand
import com.mb.domain.entities.device.internalElements.commands.control.MeatProbeTargetTemperatureCommand
import com.mb.domain.entities.device.internalElements.commands.control.TemperatureUnitsCommand
import com.mb.domain.entities.device.internalElements.commands.control.TimerCommand
import com.mb.domain.entities.device.internalElements.commands.control.UpdateTriggerCommand
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.internalElements.commands.Command
import app.log.LogRouter.log as logErr
import app.log.LogRouter.log as logInf
import com.mb.android.R
import util.ThingNameUtil

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AWSDataSource(
  @JvmField val connectionListener: (connectionState: DeviceConnectionState, device: Device?) -> Unit
) {

  enum class ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED }

  /**
   * This class only ever writes DISCONNECTED here; sendCommand refuses to publish and the
   * one-minute check retries while the value is anything other than CONNECTED.
   */
  @JvmField var connectionStatus = ConnectionStatus.DISCONNECTED
  var connection: MqttSubscriber? = null
  val connectionManager: AwsConnectionManager

  @JvmField val handler = Handler()

  lateinit var thingName: String
  /**
   * Counts the connect calls made by handleReconnect; it goes back to 0 once it reaches
   * maxReconnectAttempts.
   */
  private var reconnectCount = 0
  private val maxReconnectAttempts = 3
  @JvmField var manualDisconnect = false
  /**
   * connect returns straight away while this is true; this class only reads it.
   */
  val isReconnecting = AtomicBoolean(false)
  @JvmField val reconnectTask = AwsSignInCallback(this, 1)

  private val mqttStatusCallback = AwsStatusCallback(this)

  /**
   * Only the topic is logged; the message payload is ignored.
   */
  private val shadowMessageCallback = AWSIotMqttNewMessageCallback { topic, _ ->
    logInf("h", "Shadow message on $topic")
  }

  companion object {
    var instance: AWSDataSource? = null
  }

  init {
    // Only the first AWSDataSource creates the manager and registers its own connectionListener;
    // later instances reuse that manager, so its events go to the first instance's listener.
    connectionManager = AwsConnectionManager.instance ?: synchronized(AwsConnectionManager) {
      // The manager reports the device as Any?, so it is cast back to Device? before it is handed
      // on.
      val listener: (DeviceConnectionState, Any?) -> Unit = { state, device -> connectionListener(state, device as Device?) }
      AwsConnectionManager.dataCallback = listener
      AwsConnectionManager(listener).also { AwsConnectionManager.instance = it }
    }
  }

  fun connect(device: Device?) {
    // The device must be a non-null SmokerDevice, because this cast throws for anything else.
    val macAddress = (device as SmokerDevice)
      .capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress
    logInf("h", "Connecting to $macAddress, isReconnecting = ${isReconnecting.get()}", NotifierType.EXTERNAL)
    if (isReconnecting.get()) return

    manualDisconnect = false
    // Stored statically so that handleReconnect and sendCommand can find the device later.
    AwsConnectionManager.currentDevice = device
    // retry if the connection has not come up within a minute
    handler.postDelayed({
      // Each connect posts its own check, and disconnect clears any pending checks through
      // removeCallbacksAndMessages.
      if (connectionStatus != ConnectionStatus.CONNECTED) handleReconnect()
    }, 60000L)
    val state = AwsConnectionManager.currentDevice?.let {
      (it as SmokerDevice)
        .capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress
    }?.let { ThingNameUtil.fromMacAddress(it) }

    logInf("h", "Thing name, shadow $state", NotifierType.EXTERNAL)

    // thingName is lateinit and is only assigned here, so connect must run before sendCommand
    // reads it; with no Bluetooth capability the fallback is used.
    thingName = state ?: ""

    if (connectionManager.hasKeystoreEntry()) {
      // we are authenticated
      logInf("h", "keystore is present", NotifierType.SYSTEM_ONLY)
      connectToShadow()
    } else {
      // connectToShadow is not called on this path; the sign-in result goes to AwsSignInCallback
      // instead.
      logInf("h", "Cognito authentication", NotifierType.SYSTEM_ONLY)
      // sign into cognito and build the client
      AWSMobileClient.getInstance().initialize(
        AppContext.context(),
        AWSConfiguration(AppContext.context(), R.raw.awsconfiguration),
        AwsSignInCallback(this, 0) as Callback<UserStateDetails>
      )
    }
  }

  fun connectToShadow() {
    logInf("h", "connectToShadow")
    // The manager's connect runs on the Default dispatcher, so the caller is not held up. Status
    // arrives through mqttStatusCallback and messages through shadowMessageCallback.
    CoroutineScope(Dispatchers.Default).launch {
      connectionManager.connect(mqttStatusCallback, shadowMessageCallback)
    }
  }

  fun disconnect(manual: Boolean) {
    logInf("h", "AWS disconnect $reconnectCount")

    // A manual disconnect tears down the subscriber and the MQTT link. The non-manual call from
    // handleReconnect only cancels pending checks and marks the status DISCONNECTED. connect
    // resets manualDisconnect to false.
    if (manual) {
      val conn = connection
      if (conn != null) {
        logInf("d", "teardown d")
        conn.lastPayload = ""
        conn.subscriber_supervisor.cancel()
        conn.handler.removeCallbacksAndMessages(null)
      }
      manualDisconnect = true
      AwsConnectionManager.mqttManager?.disconnect()
    }

    handler.removeCallbacksAndMessages(null)
    connectionStatus = ConnectionStatus.DISCONNECTED
  }

  fun handleReconnect() {
    logInf("h", "Handle reconnect No. $reconnectCount", NotifierType.EXTERNAL)
    // With counts 0, 1 and 2 another attempt is made; on the call where the count is 3 it resets
    // and reports the connection as lost.
    if (reconnectCount >= maxReconnectAttempts) {
      reconnectCount = 0
      logInf("h", "No more reconnect retries, handle connection lost ", NotifierType.EXTERNAL)
      disconnect(false)
      // A null device is passed, because the connection is lost rather than tied to a particular
      // device.
      this@AWSDataSource.connectionListener(DeviceConnectionState.DISCONNECTED, null)
      return
    }

    // With no current device nothing happens and the count stays the same.
    AwsConnectionManager.currentDevice?.let {
      logInf("h", "retry connection")
      connect(it)
      // The count rises after connect returns, and that connect has already scheduled the next
      // one-minute check.
      reconnectCount += 1
    }
  }

  /**
   * Returns false only when there is no current device or the status is not CONNECTED. Otherwise
   * it returns true, even if the command has no mapping or the publish fails.
   */
  fun sendCommand(command: Command): Boolean {
    logInf("h", "Command sent ${command.javaClass.name}")

    if (AwsConnectionManager.currentDevice == null || connectionStatus != ConnectionStatus.CONNECTED) {
      return false
    }

    val shadowData: JsonObject?

    if (command is PowerCommand) {
      val key = AWSPayloadMapper.toPayloadName(AWSPayloadMapper.IS_DEVICE_ON)
      val isOn = Control.toValue(command.control)
      // The key is not quoted in this text, so the call depends on Gson's lenient parsing to
      // accept it.
      shadowData = Gson().fromJson<JsonObject>("{ $key: $isOn}")
    } else if (command is UpdateTriggerCommand) {
      val key = AWSPayloadMapper.toPayloadName(AWSPayloadMapper.UPDATE_TRGGER)
      shadowData = Gson().fromJson<JsonObject>("{ $key: ${command.value}}")
    } else if (command is TemperatureUnitsCommand) {
      val key = AWSPayloadMapper.toPayloadName(AWSPayloadMapper.IS_USING_FAHRENHEIT)
      shadowData = Gson().fromJson<JsonObject>("{ $key: ${command.isFahrenheitUnits}}")
    } else if (command is TimerCommand) {
      val timer = JsonObject().apply {
        addProperty("trgt", command.setTargetTime)
        // A timer command always sends paused as false, next to the target time.
        add("paused", JsonPrimitive(false))
      }
      // Any timer type other than COUNT_UP or COUNT_DOWN is placed under the "unknown" key.
      val timerKey = when (command.type) {
        TimerType.COUNT_UP -> "up"
        TimerType.COUNT_DOWN -> "dwn"
        else -> "unknown"
      }
      shadowData = JsonObject().apply {
        add("timers", JsonObject().apply { add(timerKey, timer) })
      }
    } else if (command is FanCommand) {
      val isOn = Control.toValue(command.control)
      // For example, control on with temperature 250 gives
      // {"heat":{"t2":{"heating":<isOn>,"trgt":250}}}, where heating holds whatever
      // Control.toValue returns.
      shadowData = JsonObject().apply {
        add("heat", JsonObject().apply {
          add("t2", JsonObject().apply {
            add("heating", JsonPrimitive(isOn))
            addProperty("trgt", command.temperature)
          })
        })
      }
    } else if (command is MeatProbeTargetTemperatureCommand) {
      val probe = JsonObject().apply { addProperty("trgt", command.setTemperature) }
      shadowData = JsonObject().apply {
        // For example, position 2 with target 225 gives {"probes":{"p2":{"trgt":225}}}.
        add("probes", JsonObject().apply { add("p${command.position}", probe) })
      }
    } else if (command is AccessoryModeCommand) {
      // Only the mode field of the accessory object is sent.
      shadowData = JsonObject().apply {
        add("accs", JsonObject().apply { addProperty("mode", command.mode) })
      }
    } else {
      shadowData = null
    }

    // wrap as { "state": { "desired": ... } } for the device shadow
    val larger = shadowData?.let {
      val desired = JsonObject().apply { add("desired", it) }
      JsonObject().apply { add("state", desired) }
    }

    val msgPayload = larger.toString()
    // This is always UPDATE here, so the topic is the shadow update topic for thingName.
    val publishType = PublishType.UPDATE
    val name = thingName

    try {
      val topic = when (publishType) {
        PublishType.UPDATE -> String.format("\$aws/things/%s/shadow/update", name)
        PublishType.GET -> String.format("\$aws/things/%s/shadow/get", name)
      }
      logInf("b", "publish message: $msgPayload")
      // QoS 0 delivers at most once and gives no confirmation. If mqttManager is null, nothing is
      // published and no error is logged.
      AwsConnectionManager.mqttManager?.publishString(msgPayload, topic, AWSIotMqttQos.QOS0)
    } catch (e: Exception) {
      logErr("b", "publish error: " + e, NotifierType.EXTERNAL, e)
    }

    return true
  }

}
