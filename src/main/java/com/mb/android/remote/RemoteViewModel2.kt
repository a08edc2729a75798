/*
 * Backs a grill remote screen: it shows a device's last saved state, connects to the device
 * through the cloud, and publishes what the screen draws through LiveData fields.
 * loadFromCacheAndConnectToDevice parses the saved payload into cachedState and then calls
 * connectToDevice, which applies that state once to the stored device before starting the cloud
 * connection. observeActiveDevice registers one observer. On each notification it pushes the
 * connection state, accessory mode and remote state, and then reloads the latest session graph.
 * Commands such as setAccessoryMode go out through SendCommandUseCase, and their errors reach
 * handleCommandError. removeObserver detaches that observer, and onCleared asks the repository to
 * disconnect.
 */
package com.mb.android.remote

import com.mb.domain.entities.device.GetConnectedActiveDeviceUseCase
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.data.repositories.DeviceRepo
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.android.feedback.FeedbackViewModel
import com.mb.android.service.FCMService
import com.mb.android.sessionGraph.GraphState
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.CreateOrUpdateDeviceUseCase
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.DeviceActionUseCase
import com.mb.domain.entities.device.AddressParams as DeviceIdParams
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.control.connection.CloudDeviceConnectionUseCase
import com.mb.domain.entities.device.control.connection.ConnectionActionUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.AccessoryMode
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.state.DeviceState
import app.device.TaskHelper.Companion.parseDeviceState
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability
import com.mb.domain.entities.device.internalElements.capabilities.TimerCapability
import com.mb.domain.entities.device.internalElements.TimerType
import com.mb.domain.entities.device.internalElements.temperature.FahrenheitTemperature
import com.mb.domain.entities.wifi.SignalStrength
import com.google.android.material.internal.MainTemperature
import capability.GrillModeCapability
import androidx.recyclerview.widget.TemperatureControl
import com.mb.domain.entities.products.ProductEntity
import com.mb.domain.entities.user.AddressParams
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import app.util2.EventFlag
import kotlinx.coroutines.plus
import app.log.LogRouter
import app.mapper.ModelMapper
import com.mb.domain.entities.device.internalElements.commands.control.AccessoryModeCommand
import com.mb.domain.entities.device.internalElements.temperature.TemperatureUnit
import com.mb.domain.entities.device.internalElements.commands.SendCommandUseCase
import com.mb.domain.errors.DeviceControlErrorKind

class RemoteViewModel2 : FeedbackViewModel() {

    //  values  // 
    private val reservedState = MutableLiveData<Any>()

    /**
     * Set true only when connectToDevice starts without a saved payload, and posted false once an
     * observer update carries a SmokerDevice.
     */
    val connectingState = MutableLiveData<Boolean>()
    val connecting: LiveData<Boolean> = connectingState

    /**
     * Reset to false at the start of each connectToDevice call, and posted true by
     * handleCommandError on connection failures.
     */
    val connectionFailedEvent: EventFlag<Boolean> = EventFlag()
    val connectionFailed: LiveData<Boolean> = connectionFailedEvent

    /**
     * Holds the latest session loaded by getLastSession, which is refetched on every observer
     * notification.
     */
    val sessionState = MutableLiveData<DeviceSession?>()
    val session: LiveData<DeviceSession?> = sessionState

    val graphState = MutableLiveData<GraphState>()
    val graph: LiveData<GraphState> = graphState

    /**
     * Receives the graph that ModelMapper builds from a session; it is left unchanged when the
     * mapper returns null.
     */
    val graphData = MutableLiveData<GraphState?>()
    val graphDataValue: LiveData<GraphState?> = graphData

    val sessionErrorState = MutableLiveData<String?>()
    val sessionError: LiveData<String?> = sessionErrorState

    val repository = DeviceRepo.instance

    val commandState = MutableLiveData<String>()
    val command: LiveData<String> = commandState

    val modeEvent = EventFlag<Boolean>()
    val modeChanged: LiveData<Boolean> = modeEvent

    val tempEvent = EventFlag<Boolean>()
    val tempChanged: LiveData<Boolean> = tempEvent

    private val loadDeviceUseCase = GetConnectedActiveDeviceUseCase(DeviceRepo.instance)
    private val getDeviceUseCase = StorageUseCase(StorageRepo.instance, 8)
    private val connectDeviceUseCase = StorageUseCase(StorageRepo.instance, 9)
    private val getLatestSessionUseCase = CreateOrUpdateDeviceUseCase(UserRepo.instance, 2)
    private val disconnectDeviceUseCase = ConnectionActionUseCase(DeviceRepo.instance, 1)
    private val getSessionUseCase = StorageUseCase(StorageRepo.instance, 11)
    private val getUserUseCase = StorageUseCase(StorageRepo.instance, 7)

    private val trailingState = MutableLiveData<Any>()

    /**
     * Created at most once, on the first observeActiveDevice call. Later calls register this same
     * callback again, for example after removeObserver.
     */
    private var activeDeviceObserver: ObserverRegistration? = null
    private var retryCount = 0
    private var hasPendingCommand = false
    val pendingList = mutableListOf<Any>()
    var currentDevice: Device? = null
    /**
     * True when the saved payload parsed into a state; connectToDevice then skips the connecting
     * indicator because the saved state is shown instead.
     */
    private var hasDevicePayload = false
    /**
     * Set by loadFromCacheAndConnectToDevice and cleared by the first connectToDevice callback
     * that follows.
     */
    private var cachedState: DeviceState? = null
    private var lastTemperature = 0
    private var lastUnits = 0
    private var lastSessionData: TemperatureUnit? = null
    /**
     * The x value of the last fan point in the session graph, or 0 when the graph has no fan
     * points.
     */
    var graphSessionTime = 0f
    var currentSession: DeviceSession? = null
    /**
     * Written by setAccessoryMode as soon as the command is sent, and overwritten by the mode the
     * grill reports in observer updates. isGriddleMode reads it.
     */
    var accessoryMode = AccessoryMode.Normal
    val oncePerSessionCheck = MutableLiveData<Boolean>()
    val remoteState = MutableLiveData<DeviceRemoteState?>()
    val successState = MutableLiveData<SuccessTempReachedState?>()
    val connectionState = MutableLiveData<DeviceConnectionState>()
    val accessoryModeState = MutableLiveData<AccessoryMode>()
    /**
     * Set true by removeObserver.
     */
    var wasBackground = false

    /**
     * The result must be null or an AppSettingsEntity, because the cast throws on any other type.
     * For example, null gives false, so the flag is saved as true and false is emitted; a later
     * call that receives the saved flag emits true without saving again.
     */
    fun onOncePerSessionCheck(result: Any?) {
        val alreadyChecked = (result as AppSettingsEntity?)?.updateFirmwareSessionCheck == true
        // The prompt shows once per app session (the flag is cleared at each start).
        if (!alreadyChecked) saveAppSettings(AppSettingsEntity(updateFirmwareSessionCheck = true))
        oncePerSessionCheck.value = alreadyChecked
    }

    /**
     * Must run on the main thread, because it sets connectingState with value rather than
     * postValue.
     */
    fun connectToDevice(address: String) {
        LogRouter.log(TAG, "connect to device $address hasDevicePayload $hasDevicePayload")
        if (!hasDevicePayload) {
            connectingState.value = true
        }
        connectionFailedEvent.setValue(false)
        // The stored Device for the address arrives in this callback and is cast to Device?.
        StorageUseCase(StorageRepo.instance, 9).invoke(viewModelScope, AddressParams(address)) {
            currentDevice = it as Device?
            // the saved state is shown once, on opening; a later try again keeps what the cloud sent since
            (currentDevice as? SmokerDevice)?.let { device -> cachedState?.let { state -> device.updateDeviceState(state); remoteState.value = toRemoteState(device) } }
            cachedState = null
            // Connects the stored grill through the cloud shadow; the live state arrives through observeActiveDevice.
            currentDevice?.let { device -> CloudDeviceConnectionUseCase(repository).invoke(viewModelScope + newErrorHandler(::handleCommandError), device) }
        }
    }

    /**
     * The address is normalized before lookup: colons are removed and letters are uppercased, so
     * "aa:bb:01" becomes "AABB01". Errors are only logged, and a null session leaves sessionState
     * and the graph unchanged.
     */
    private fun getLastSession(deviceId: String, device: Device?, laststate: GraphState?) {
        LogRouter.log(TAG, "getLastSession $deviceId", NotifierType.EXTERNAL)
        val scope = viewModelScope + newErrorHandler { error -> logConnectionError(error) }
        getLatestSessionUseCase.invoke(scope, DeviceIdParams(deviceId.replace(":", "").uppercase())) { sessionResult ->
            (sessionResult as DeviceSession?)?.let {
                LogRouter.log(TAG, "receive it . last")

                sessionState.value = it
                onSessionGraphLoaded(it)
            }
        }
    }

    /**
     * lastSessionData takes the session's current snapshot on every call, even when no graph can
     * be built from it.
     */
    private fun onSessionGraphLoaded(it: DeviceSession) {
        LogRouter.log(TAG, "graphSessionData ", NotifierType.EXTERNAL)

        lastSessionData = it.getCurrentSnapshotState()
        val session = ModelMapper.toSessionGraph(it)
        if (session != null) {
            graphSessionTime = session.fanData.lastOrNull()?.x ?: 0f
            graphData.value = session
        }
    }

    private fun logConnectionError(error: Throwable) {
        LogRouter.log(TAG, "Error ${error.localizedMessage}")
    }

    /**
     * Only LocalizedDomainError.DeviceControlError is acted on; any other throwable is ignored.
     * postValue is used because this runs as a coroutine error handler, whose thread is not fixed.
     */
    fun handleCommandError(error: Throwable) {
        (error as? LocalizedDomainError.DeviceControlError)?.let {
            LogRouter.log(TAG, "Error ${it.localizedMessage}")
            when (it.kind) {
                DeviceControlErrorKind.connectionFailed, DeviceControlErrorKind.awsConnectionFailed -> {
                    LogRouter.log(TAG, "AWS Connection Failed")
                    connectionFailedEvent.postValue(true)
                }

                DeviceControlErrorKind.couldNotSendCommand -> {
                    LogRouter.log(TAG, "couldn't send the command")
                }

                else -> {
                    LogRouter.log(TAG, "error: $error")
                }
            }
        }


    }

    /**
     * Logs an analytics event with the mode, clears the "fcm_notification_probe" entry in
     * FCMService.lastProbeTimes, and sends the command. The local mode is updated right away,
     * before the grill confirms it; the next observer update replaces it with the reported mode.
     */
    fun setAccessoryMode(toInt: Int) {
        val analyticsArgs = Bundle()
        analyticsArgs.putInt("remote_set_accessory_mode", toInt)
        currentDevice?.let {
            logDeviceEvent("remote_set_temp", it, analyticsArgs, AnalyticsTarget.GA)
        }
        FCMService.lastProbeTimes.remove("fcm_notification_probe")
        SendCommandUseCase(repository).invoke(
            viewModelScope + newErrorHandler(::handleCommandError),
            AccessoryModeCommand(toInt)
        )
        accessoryMode = AccessoryMode.enumOf(toInt)
        accessoryModeState.value = accessoryMode
    }

    /**
     * Asks for a disconnect with a Unit argument and two callbacks that do nothing, so the outcome
     * is not observed. super.onCleared runs after the request.
     */
    override fun onCleared() {
        val callback: () -> Unit = {}
        disconnectDeviceUseCase.invoke(Unit, { callback() }, { callback() })
        super.onCleared()
    }

    /**
     * True only for the four griddle ranges; Normal and any other mode give false.
     */
    fun isGriddleMode() = listOf(AccessoryMode.GriddleLowRange,AccessoryMode.GriddleMidRange,AccessoryMode.GriddleHighRange,AccessoryMode.GriddleSearRange).contains(accessoryMode)

    /**
     * loadDeviceUseCase runs first and its result is ignored; the saved payload is read only after
     * it completes. The error handler is empty, so a failure at either step quietly ends the chain
     * and connectToDevice is never called.
     */
    fun loadFromCacheAndConnectToDevice(address: String) {

        LogRouter.log(TAG, "on loadFromCacheAndConnectToDevice $address, instance $this")
        val scope = viewModelScope + newErrorHandler { }
        loadDeviceUseCase.invoke(scope, Unit) {
            // The grill's last saved shadow payload stands in for its state until the cloud answers.
            getDeviceUseCase.invoke(scope, AddressParams(address)) { payload ->
                cachedState = parseDeviceState(payload as String)
                // A payload that parses gives true, and connectToDevice then shows no connecting
                // indicator. An unparsable payload gives null, so this is false.
                hasDevicePayload = cachedState != null
                connectToDevice(address)
            }
        }
    }

    /**
     * The callback ignores both of its arguments and reads the device straight from repository. It
     * uses postValue because notifications may arrive off the main thread.
     */
    fun observeActiveDevice(address: String) {
        LogRouter.log(TAG, "observed Device state")

        // Prevents a second registration when this is called again, for example when the screen
        // returns from background; the existing registration is observed again instead.
        if (activeDeviceObserver == null) {
            activeDeviceObserver = ObserverRegistration(TAG) { _, _ ->
                connectionState.postValue(repository.getConnectionState())
                (repository.getConnectedDevice() as? SmokerDevice)?.let {
                    // The grill reports its accessory mode (none: Normal); griddle mode follows it.
                    (it.capabilities.filterIsInstance<GrillModeCapability>().firstOrNull()?.mode ?: AccessoryMode.Normal).let { mode ->
                        accessoryMode = mode
                        accessoryModeState.postValue(mode)
                    }
                    remoteState.postValue(toRemoteState(it))
                    connectingState.postValue(false)
                    validateFirmwareUpdateState(it)
                }
                getLastSession(address, currentDevice, null)
            }
        }
        activeDeviceObserver?.let {
            DeviceConnectionStateEntity(repository).observe(it, true)
        }
    }

    /** What the remote screen shows of [device]: name, main temperature, probes 1 to 4, Wi-Fi, power, unit. */
    private fun toRemoteState(device: SmokerDevice) = DeviceRemoteState().apply {
        title = device.name
        // Uses the first FanCapability, and its temperatures are truncated with toInt. mainTemp
        // stays null when the device has no fan capability.
        mainTemp = device.capabilities.filterIsInstance<FanCapability>().firstOrNull()?.let {
            MainTemperature().apply { current = it.temperature.toInt(); target = it.setTemperature.toInt() }
        }
        // Only a probe at that position whose control is On is shown. A missing current or target
        // temperature shows as 0, and an absent or switched-off probe leaves its slot null.
        fun probe(position: Int) = device.meatProbes.firstOrNull { it.position == position && it.control == Control.On }?.let {
            TemperatureControl().apply { current = it.temperature?.toInt() ?: 0; target = it.targetTemperature?.toInt() ?: 0; minimum = it.temperatureRangeMin; maximum = it.temperatureRangeMax; step = it.temperatureRangeStep }
        }
        probe1 = probe(1)
        probe2 = probe(2)
        probe3 = probe(3)
        probe4 = probe(4)
        // Null when there is no CloudControlCapability or it reports no rssi.
        signalStrength = device.capabilities.filterIsInstance<CloudControlCapability>().firstOrNull()?.rssi?.let { SignalStrength.enumOf(it) }
        control = device.powerControl
        // The count-down timer (seconds on the grill): shown as h:mm, handed to the set-time sheet in minutes.
        device.capabilities.filterIsInstance<TimerCapability>().firstOrNull { it.timerType == TimerType.COUNT_DOWN }?.let {
            // For example, 5430 seconds gives badgeCount 90, which is shown as "1:30".
            badgeCount = (it.currentTimerValue ?: 0) / 60
            subtitle = String.format("%d:%02d", badgeCount / 60, badgeCount % 60)
        }
        // True only when the device's unit is FahrenheitTemperature.
        visible = device.temperatureUnit is FahrenheitTemperature
        // The grill's reported error codes (kept in timer), looked up in the product's error list.
        error = device.timer.firstNotNullOfOrNull { code -> device.product?.errors?.firstOrNull { it.code == code } }
    }

    /**
     * Keeps activeDeviceObserver, so a later observeActiveDevice call re-registers the same
     * callback.
     */
    fun removeObserver() {
        DeviceConnectionStateEntity(repository).removeObserver(activeDeviceObserver, null)
        wasBackground = true
    }

    /**
     * For example, destination=x&macAddress=AA:BB&temp=225&probe=p2 gives probe 2 and target 225.
     * A non-numeric temp becomes null, which suppresses the sheet, and a non-numeric timestamp
     * becomes null.
     */
    fun parseDeepLink(deepLink: String) {
        LogRouter.log(TAG, "parse deeplink $deepLink", NotifierType.EXTERNAL)
        var uri = Uri.parse(deepLink)

        val destination = uri.getQueryParameter("destination")
        val macAddress = uri.getQueryParameter("macAddress")
        val targetTemp = uri.getQueryParameter("temp")?.toIntOrNull()
        val units = uri.getQueryParameter("units")
        val probeIndex = uri.getQueryParameter("probe")
        val timeStamp = uri.getQueryParameter("timestamp")?.toLongOrNull()

        // destination and macAddress are both required; units, probe and timestamp are optional
        // and passed on as they are, possibly null.
        if (destination == null || macAddress == null) {
            LogRouter.log(TAG, "not enough parameters in deeplink to show success state", NotifierType.EXTERNAL)
            return
        }

        // Only p1 to p4 map to a probe number; any other value gives null, and so does a missing
        // parameter.
        val probeIndexInt = probeIndex?.let {
            return@let when (probeIndex) {
                "p1" -> 1
                "p2" -> 2
                "p3" -> 3
                "p4" -> 4
                else -> null
            }
        }

        val scope = viewModelScope + newErrorHandler { }
        connectDeviceUseCase.invoke(
            scope,
            AddressParams(macAddress)
        ) { device ->
            // The sheet needs the grill and the reached temperature.
            if (device is Device && targetTemp != null) {
                successState.value = SuccessTempReachedState(device, targetTemp, destination, probeIndexInt, timeStamp, units)
            }
        }
    }

    /**
     * The device must be a SmokerDevice, because the cast throws for any other Device. The
     * caller's Bundle is changed in place: mac_address and device_model are added, and either may
     * be null.
     */
    fun logDeviceEvent(
        eventId: String,
        device: Device,
        args: Bundle = Bundle(),
        analyticsTarget: AnalyticsTarget = AnalyticsTarget.DEFAULT
    ) {
        val smokerDevice = device as SmokerDevice
        // The MAC address comes from the first BluetoothCommunicationCapability, if there is one.
        val macAddress = smokerDevice.capabilities.toList().filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress
        args.putString("mac_address", macAddress)
        val product: ProductEntity? = smokerDevice.product
        args.putString("device_model", product?.model)
        logEvent(eventId, args, analyticsTarget)
    }

    companion object {
        /**
         * Falls back to "RemoteViewModel" when simpleName is null.
         */
        @JvmField
        val TAG: String = RemoteViewModel2::class.simpleName ?: "RemoteViewModel"
    }
}
