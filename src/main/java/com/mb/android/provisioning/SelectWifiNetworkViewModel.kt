/*
 * Drives the Wi-Fi step of provisioning. It asks the device for a network scan, publishes the
 * results, then sends the chosen network's credentials through a chunked or a single writer,
 * picked from the connected device's Bluetooth capability. Outcomes reach the UI through LiveData,
 * and each public property is the same object as its backing field, so both names see every value.
 * A main-looper Handler arms a 60-second WifiTimeoutTask on each connect, and success, error,
 * disconnect and onCleared all remove its pending callbacks. Errors from the use cases go to
 * handleError, which maps known device errors to LiveData and logs the rest.
 */
package com.mb.android.provisioning

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.android.base.BaseViewModel
import com.mb.domain.entities.device.control.connection.CloudDeviceConnectionUseCase
import com.mb.domain.entities.device.control.connection.ConnectionActionUseCase
import com.mb.domain.entities.device.control.connection.GetWifiNetworksUseCase
import com.mb.domain.entities.device.CreateOrUpdateDeviceUseCase
import com.mb.domain.entities.device.DeviceActionUseCase
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.user.StorageUseCase
import com.mb.domain.entities.wifi.ChunkedWifiCredentialsWriter
import com.mb.domain.entities.wifi.SendWifiCredentialsUseCase
import com.mb.domain.entities.wifi.SingleWifiCredentialsWriter
import com.mb.domain.entities.wifi.WifiConnectParams
import com.mb.domain.entities.wifi.WifiNetwork
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import com.mb.data.repositories.UserRepo
import com.mb.data.repositories.DeviceRepo
import com.mb.data.repositories.StorageRepo
import kotlinx.coroutines.plus
import java.util.ArrayList

class SelectWifiNetworkViewModel(
) : BaseViewModel() {
    /** The selected network. */
    val networksLiveData = MutableLiveData<WifiNetwork?>()
    val networks = networksLiveData

    private val connectedLiveData = MutableLiveData<Boolean>()
    val connected = connectedLiveData

    private val statusLiveData = MutableLiveData<Boolean?>()
    val status = statusLiveData

    private val passwordErrorLiveData = MutableLiveData<Boolean>()
    val passwordError = passwordErrorLiveData

    private val connectingLiveData = MutableLiveData<Boolean>()
    val connecting = connectingLiveData

    private val timeoutLiveData = MutableLiveData<Boolean>()
    val timeout = timeoutLiveData

    /** The scanned networks; an empty list means none was found. */
    val noNetworksLiveData = MutableLiveData<List<WifiNetwork>>()
    val noNetworks = noNetworksLiveData
    /**
     * Both names refer to noNetworksLiveData, so observers of either one receive the same scan
     * results.
     */
    val wifiNetworksLiveData = noNetworksLiveData

    private val wifiScanUseCase = GetWifiNetworksUseCase(DeviceRepo.instance)

    private val disconnectUseCase = CloudDeviceConnectionUseCase(DeviceRepo.instance)
    private val userProfileUseCase = StorageUseCase(StorageRepo.instance, 10)
    private val deviceUseCase = CreateOrUpdateDeviceUseCase(UserRepo.instance)
    private val userStorageUseCase = StorageUseCase(StorageRepo.instance, 0)

    private var connectUseCase: SendWifiCredentialsUseCase? = null
    private val connectionStatusUseCase = ConnectionActionUseCase(DeviceRepo.instance, 0)

    var connectTimeoutHandler: Handler? = null
    /**
     * Read by handleError: when this is true, an unclassified device error is reported as a
     * timeout instead of only being logged.
     */
    var connectTimedOut = false

    companion object {
        private val TAG = SelectWifiNetworkViewModel::class.simpleName
    }

    /**
     * Cancelling the timeout first keeps WifiTimeoutTask from firing after a failure has already
     * been handled.
     */
    private fun handleError(t: Throwable) {
        connectTimeoutHandler?.removeCallbacksAndMessages(null)



        if (t is LocalizedDomainError.DeviceControlError) {
            when (t.kind) {
                    DeviceControlErrorKind.wrongWifiPassword -> {

                           // A rejected password raises passwordError; the timeout flag is not
                           // consulted in this branch.
                           passwordErrorLiveData.value = true

                    }
                    DeviceControlErrorKind.noWifiNetworkFound -> {

                     noNetworksLiveData.value = emptyList()

                    }
                    else -> {


                        if (connectTimedOut) {
                           LogRouter.log("SelectWifiNetworkViewModel", "Connection Timeout Error " + t.localizedMessage, NotifierType.EXTERNAL, t as Exception)

                            timeoutLiveData.value = true

                        } else {
                          LogRouter.log("SelectWifiNetworkViewModel", "Connection Error " + t.localizedMessage, NotifierType.EXTERNAL, t as Exception)
                        }
                    }
            }
        } else {
           // Throwables outside DeviceControlError are wrapped, because the logger takes an
           // Exception.
           LogRouter.log("SelectWifiNetworkViewModel", "Connection Error " + t.localizedMessage, NotifierType.EXTERNAL, Exception(t))
        }
    }

    /**
     * Stops any pending timeout and runs the connection action use case with an empty success
     * callback. It then cancels any in-flight credential send (only if a connect was ever started)
     * and the cloud connection use case.
     */
    fun disconnectBLEDevice() {
        connectTimeoutHandler?.removeCallbacksAndMessages(null)
        connectionStatusUseCase(
            viewModelScope + newErrorHandler(::handleError),
            Unit,
            {}
        )

        connectUseCase?.cancel()
        disconnectUseCase.cancel()
    }

    fun getWifiNetworks() {


        // Each scan request cancels any earlier one on the same use case before starting.
        wifiScanUseCase.cancel()

        wifiScanUseCase(
            viewModelScope + newErrorHandler(::handleError),
            Unit,
            { networks -> @Suppress("UNCHECKED_CAST") refreshNetworks(networks as List<WifiNetwork?>) }
        )
    }


    /**
     * An empty result triggers another scan at once, repeating until some entry arrives or an
     * error ends it. Nulls are dropped before posting: [A, null, B] posts [A, B], and a list of
     * only nulls posts an empty list, which observers read as no networks.
     */
    private fun refreshNetworks(networks: List<WifiNetwork?>) {

        if (networks.isEmpty()) {
            getWifiNetworks()
            return
        }

        noNetworksLiveData.value = ArrayList(networks.mapNotNull { it })

    }

    private fun refreshNetworks2(networks: List<WifiNetwork?>) {
        if (networks.isEmpty()) {
            getWifiNetworks()
            return
        }

        noNetworksLiveData.value = ArrayList(networks.mapNotNull { it })


    }

    fun connectToNetwork(wifiNetwork: WifiNetwork, pwd: String?) {
        // Clearing the old handler's callbacks before replacing it leaves only one 60000 ms (60 s)
        // timeout pending per attempt.
        connectingLiveData.value = true
        connectTimeoutHandler?.removeCallbacksAndMessages(null)
        connectTimeoutHandler = Handler(Looper.getMainLooper())
        connectTimeoutHandler?.postDelayed(WifiTimeoutTask(this), 60000L)

        LogRouter.log("MBBT_WIFI", "connect to network")

        val smokerDevice = DeviceRepo.instance.bleDataSource.bleConnection.smokerDevice

        // Chunked sending is used only when the connected device's Bluetooth capability asks for it
        var useChunksOfData = false
        if (smokerDevice != null) {
            // Only the first BluetoothCommunicationCapability counts; with none, or with no device
            // present, the single-write path is used.
            val bluetoothCapability = (smokerDevice as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>()
                .firstOrNull()
            LogRouter.log("MBBT_WIFI", "Send data in chunks ${bluetoothCapability?.useChunksOfData}")
            useChunksOfData = bluetoothCapability?.useChunksOfData == true
        }

        connectUseCase = if (useChunksOfData) {
            ChunkedWifiCredentialsWriter(DeviceRepo.instance)
        } else {
            SingleWifiCredentialsWriter(DeviceRepo.instance)
        }

        // The !! cannot fail because connectUseCase was just assigned. Success is forwarded to
        // connected, which moves the flow on to naming the grill.
        connectUseCase!!.invoke(
            viewModelScope + newErrorHandler(::handleError),
            WifiConnectParams(wifiNetwork, pwd),
            { connectionState ->
                connectTimeoutHandler?.removeCallbacksAndMessages(null)
                // A false state and a null state both publish false.
                connectedLiveData.value = connectionState == true
            }
        )
    }

    /**
     * Removes any pending timeout so it cannot run after the view model is cleared.
     */
    override fun onCleared() {
        connectTimeoutHandler?.removeCallbacksAndMessages(null)
        super.onCleared()
    }


}
