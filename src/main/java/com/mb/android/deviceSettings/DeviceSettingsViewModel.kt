/*
 * Loads and holds the state the device settings screen observes, each exposed as LiveData.
 * detectDevice is the entry point. It reads the stored auto-update setting, then either fills the
 * fields from the connected grill through checkFirmwareUpdates, when its Bluetooth address
 * matches, or loads the stored device through getNonActiveDevice. Private MutableLiveData fields
 * are exposed read-only, except deviceNameInput, which the name editor writes. Use cases run in
 * viewModelScope plus a handler that routes failures to handleError.
 */
package com.mb.android.deviceSettings

import com.mb.domain.entities.device.GetConnectedActiveDeviceUseCase
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability
import com.mb.android.firmware.FirmwareViewModel
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.DeviceActionUseCase
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceUseCase
import com.mb.domain.entities.device.control.connection.ConnectionActionUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.user.AddressParams
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.CheckParams
import com.mb.domain.entities.user.ServerSettingsParams
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.errors.DeviceControlErrorKind
import kotlinx.coroutines.plus
import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.commands.control.TemperatureUnitsCommand
import com.mb.domain.entities.device.internalElements.temperature.CelsiusTemperature
import com.mb.domain.entities.device.internalElements.temperature.FahrenheitTemperature
import com.mb.domain.entities.device.internalElements.commands.SendCommandUseCase

class DeviceSettingsViewModel : FirmwareViewModel() {
    /**
     * Filled either by checkFirmwareUpdates with the connected device or by getNonActiveDevice
     * with the stored one.
     */
    private val device = MutableLiveData<DeviceCallbacks>()
    val deviceLiveData: LiveData<DeviceCallbacks>
        get() = device

    private val useFahrenheit = MutableLiveData<Boolean>()
    val useFahrenheitLiveData: LiveData<Boolean>
        get() = useFahrenheit

    private val firmwareVersion = MutableLiveData<String>()
    val firmwareVersionLiveData: LiveData<String>
        get() = firmwareVersion

    private val setpoint = MutableLiveData<Int>()
    val setpointLiveData: LiveData<Int>
        get() = setpoint

    private val deviceName = MutableLiveData<String>()
    val deviceNameLiveData: LiveData<String>
        get() = deviceName

    private val deviceLabel = MutableLiveData<String>()
    val deviceLabelLiveData: LiveData<String>
        get() = deviceLabel

    /**
     * Public and mutable so DeviceNameEditorListener can post the saved name. It starts as an
     * empty string.
     */
    val deviceNameInput = MutableLiveData("")

    private val settingsLoading = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean>
        get() = settingsLoading

    private val autoUpdate = MutableLiveData<Boolean>()
    val autoUpdateLiveData: LiveData<Boolean>
        get() = autoUpdate

    private val errorMessage = MutableLiveData<Boolean>()
    val errorMessageLiveData: LiveData<Boolean>
        get() = errorMessage

    /**
     * Created on the first checkFirmwareUpdates pass that reaches it, then reused on later passes.
     */
    var activeDeviceObserver: ObserverRegistration? = null

    private val renameDeviceUseCase = GetConnectedActiveDeviceUseCase(DeviceRepo.instance)

    val deviceConnectionUseCase = ConnectionActionUseCase(DeviceRepo.instance, 1)

    val deviceUseCase = DeviceUseCase(StorageRepo.instance, UserRepo.instance)

    val deviceRepository = DeviceRepo.instance

    private var firmwareUpdatePending = false

    /**
     * Saves the auto-update choice for the address. No callback is passed, so autoUpdate is not
     * changed here; detectDevice reads the stored value back.
     */
    fun allowAutomaticFirmwareUpdates(address: String, state: Boolean) {
        StorageUseCase(StorageRepo.instance, 1).invoke(
            viewModelScope + newErrorHandler(::handleError),
            ServerSettingsParams(
                address = address,
                appSettingsEntity = AppSettingsEntity(state)
            )
        )
    }

    /** The stored auto-update setting, and the connected grill when it has this address, else the stored one. */
    fun detectDevice(address: String) {
        getAppSettingsUseCase.invoke(viewModelScope + newErrorHandler(::handleError), CheckParams(address)) {
            // A missing stored setting counts as allowed. A null entity gives true; only a saved
            // entity holding false gives false.
            autoUpdate.value = (it as AppSettingsEntity?)?.allowAutomaticUpdates ?: true
        }
        val connected = deviceRepository.getConnectedDevice()
        // Takes the address of the first Bluetooth capability, or null when there is no connected
        // device or it has no such capability.
        val connectedAddress = connected?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()?.firstOrNull()?.address
        // Addresses are compared ignoring case, so "ab" matches "AB". A null connectedAddress
        // never matches, which sends that case to the stored-device path.
        if (connected != null && address.equals(connectedAddress, true)) checkFirmwareUpdates(connected, true) else getNonActiveDevice(address)
    }

    /**
     * TemperatureUnitsCommand receives the negation of isChecked, so a checked switch sends false
     * and an unchecked one sends true. useFahrenheit is not updated here; it changes only when
     * checkFirmwareUpdates reads the device again.
     */
    fun setTemperatureUnits(isChecked: Boolean) {
        val bundle = Bundle()
        // true selects Celsius, false the default unit.
        val temperatureUnitString = if (isChecked) CelsiusTemperature().asString() else FahrenheitTemperature().asString()
        bundle.putString("remote_set_temp_unit", temperatureUnitString)
        // The event carries the unit's string under "remote_set_temp_unit".
        logEvent("device_settings_temp_unit", bundle, AnalyticsTarget.GA)
        SendCommandUseCase(deviceRepository).invoke(
            viewModelScope + newErrorHandler(::handleError),
            TemperatureUnitsCommand(!isChecked)
        )
    }

    /**
     * Only DeviceControlError is handled, and only by logging by kind. Any other Throwable falls
     * through the when and is ignored.
     */
    fun handleError(error: Throwable) {
        when (error) {
            is LocalizedDomainError.DeviceControlError -> {
                LogRouter.logWithDefaultType(TAG, "Error ${error.localizedMessage}")
                when (error.kind) {
                    DeviceControlErrorKind.couldNotSendCommand -> {
                        LogRouter.logWithDefaultType(TAG, "couldn't send the command")
                    }
                    DeviceControlErrorKind.connectionFailed, DeviceControlErrorKind.awsConnectionFailed -> {
                        LogRouter.logWithDefaultType(TAG, "Connection Failed")
                    }
                    else -> {
                        LogRouter.logWithDefaultType(TAG, "error: $error")
                    }
                }
            }
        }
    }

    companion object {
        /**
         * simpleName can be null, for example for anonymous classes, hence the fixed fallback
         * text.
         */
        private val TAG: String = DeviceSettingsViewModel::class.simpleName ?: "DeviceSettingsViewModel"

        @JvmStatic
        fun DeviceSettingsViewModel.checkFirmwareUpdates(device: DeviceCallbacks, proceedToUpdateFirmware: Boolean) {
            LogRouter.logWithDefaultType(TAG, "CHECKING FOR UPDATES = getBLECapabilities")

            // Update the ViewModel's device
            (device as SmokerDevice)?.apply {
                val bluetoothCapability = device.capabilities.toMutableList().filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
                // Without a Bluetooth capability the whole block is skipped, so no LiveData field
                // changes, including device.
                if (bluetoothCapability != null) {
                    val deviceName = bluetoothCapability.macAddress
                    if (deviceName != null) {
                        // deviceName takes the capability's macAddress and keeps its old value
                        // when that is null.
                        this@checkFirmwareUpdates.deviceName.postValue(deviceName)
                    }

                    when (proceedToUpdateFirmware) {
                        true -> {
                            // Runs validateFirmwareUpdateState and posts true to mutableError
                            // before the cloud capability is read. The false branch only posts
                            // false.
                            validateFirmwareUpdateState(device)
                            mutableError.postValue(true)
                            device.capabilities.toMutableList().filterIsInstance<CloudControlCapability>().firstOrNull()?.apply {
                                ssid?.let {
                                    // This uses value rather than postValue, so this path must run
                                    // on the main thread. The same holds for setpoint and
                                    // useFahrenheit below.
                                    this@checkFirmwareUpdates.firmwareVersion.value = it
                                    mutableError.postValue(true)

                                    // The registration is built once; later passes reuse it and
                                    // hand it to a new DeviceConnectionStateEntity again.
                                    if (activeDeviceObserver == null) {
                                        activeDeviceObserver =
                                            ObserverRegistration(TAG) { _, error ->
                                                if (error is Throwable) {
                                                    // A Throwable error goes to handleError; anything
                                                    // else re-checks the currently connected device, if
                                                    // there is one.
                                                    handleError(error)
                                                } else {
                                                    // the grill's reports move the firmware row on, as an update ends
                                                    deviceRepository.getConnectedDevice()?.let { validateFirmwareUpdateState(it) }
                                                }
                                            }
                                    }

                                    activeDeviceObserver?.let {
                                        DeviceConnectionStateEntity(deviceRepository).observe( it, false)
                                    }
                                }
                                rssi?.let {
                                    // rssi is converted with toInt into setpoint. This runs even
                                    // when ssid is null.
                                    setpoint.value = it.toInt()
                                }
                            }
                        }
                        false -> {
                            mutableError.postValue(false)
                        }
                    }

                    // device is posted in both branches, after the firmware steps, so observers
                    // see it when the main thread next runs.
                    this@checkFirmwareUpdates.device.postValue(device)
                    // True only when the unit's string equals "Fahrenheit" exactly; any other
                    // string gives false.
                    this@checkFirmwareUpdates.useFahrenheit.value = temperatureUnit.asString() == "Fahrenheit"
                    // Here firmwareVersion is the device's own property, not the view model field
                    // set from ssid above. A non-null value becomes deviceLabel.
                    this.firmwareVersion?.let {
                        this@checkFirmwareUpdates.deviceLabel.postValue(it)
                    }
                }
            }
        }

        @JvmStatic
        fun DeviceSettingsViewModel.getNonActiveDevice(address: String) {
            // Loading is set before the storage read and cleared in its callback.
            settingsLoading.value = true
            StorageUseCase(StorageRepo.instance, 9).invoke(
                viewModelScope + newErrorHandler(::handleError),
                AddressParams(address = address)
            ) { value ->
                    settingsLoading.value = false
                    // A null result leaves device unchanged. Any other result is cast to
                    // DeviceCallbacks and throws ClassCastException if storage returns another
                    // type.
                    if (value != null) {
                        device.value = value as DeviceCallbacks
                    }
            }
        }
    }
}
