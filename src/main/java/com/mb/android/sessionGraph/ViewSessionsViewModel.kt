package com.mb.android.sessionGraph

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.android.base.BaseViewModel
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.DeviceAddressParams
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.user.AddressParams
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import kotlinx.coroutines.plus
import app.log.LogRouter.d

/**
 * Loads the session list as soon as it is created. `address` is only used to fetch the latest
 * session after a successful connect.
 */
class ViewSessionsViewModel(
    val address: String? = null,
    dependencies: Dependencies = Dependencies()
): BaseViewModel() {

    private val filteredSessions = MutableLiveData<List<DeviceSession>?>()
    val filteredSessionsView: MutableLiveData<List<DeviceSession>?> = filteredSessions

    private val allSessions = MutableLiveData<List<Device>?>()
    val allSessionsView: MutableLiveData<List<Device>?> = allSessions

    private val sessionsState = MutableLiveData(listOf<DeviceSession>())
    val sessionsStateView: MutableLiveData<List<DeviceSession>> = sessionsState

    private val loadingState = MutableLiveData<Boolean>()
    val loadingStateView: MutableLiveData<Boolean> = loadingState

    private val connectingState = MutableLiveData<Boolean>()
    val connectingStateView: MutableLiveData<Boolean> = connectingState

    private val refreshing = MutableLiveData(false)
    val refreshingView: MutableLiveData<Boolean> = refreshing

    private val selectedDeviceName = MutableLiveData<String?>()
    val selectedDeviceNameView: MutableLiveData<String?> = selectedDeviceName

    private val lastSessionId = MutableLiveData<String?>()
    val lastSessionIdView: MutableLiveData<String?> = lastSessionId

    private val getSessionsUseCase = dependencies.getPairedDevicesUseCase
    private val getDeviceUseCase = dependencies.getAllSessionsUseCase
    private val connectDeviceUseCase = dependencies.getConnectedActiveDeviceUseCase
    private val getLatestSessionUseCase = dependencies.getLastSessionUseCase
    private var sessions: List<DeviceSession> = listOf()
    private var loadCount = 0
    private val deviceUseCase = dependencies.deviceUseCase
    private val activeDeviceUseCase = dependencies.activeDeviceUseCase
    private val connectUseCase = dependencies.connectUseCase
    private val cloudDeviceConnectionUseCase = dependencies.cloudDeviceConnectionUseCase

    init {
        // Loading is raised before the first load so the screen starts in the loading state.
        loadingStateView.value = true
        loadSessions(false)
    }

    fun loadSessions(isRefreshing: Boolean) {
        if(isRefreshing) { refreshing.value = true }
        getSessionsUseCase.invoke(
            viewModelScope + exceptionHandler { loadingState.postValue(false) },
            Unit,
            LoadSessionsCallback(this@ViewSessionsViewModel, isRefreshing)
        )
    }

    inner class LoadSessionsCallback(private val viewModel: ViewSessionsViewModel, private val isFromRefresh: Boolean) : DeviceCallbacks(viewModel) {
        override suspend fun onReceived(received: Any) {
            loadingStateView.value = true
            // Anything other than a list is ignored. An empty list passes and is treated as a
            // valid result.
            if(received !is List<*>) return
            if(received.firstOrNull() !is DeviceSession && received.isNotEmpty()) return
            @Suppress("UNCHECKED_CAST")
            if(sessionsState.value!!.isEmpty() || isFromRefresh) {
                sessionsState.value = received as List<DeviceSession>
                sessions = received
                // `distinct()` drops equal sessions, so duplicates are shown only once.
                filteredSessions.value = sessions.distinct()
            } else {
                val data = sessionsState.value!!.toList()
                // Appending keeps the order: 3 held sessions plus 2 received gives 5, with the new
                // ones last.
                val newList = data + (received as List<DeviceSession>)
                sessionsState.value = (newList)
                sessions = newList
            }
            loadingStateView.value = false
        }
    }

    fun filterByMacAddress(macAddress: String) {
        // An empty address clears the filter: all sessions are shown and the device name is blank.
        if(macAddress.isEmpty()){
            filteredSessions.value = sessions
            selectedDeviceName.value = ""
            return
        }
        // Colons are removed and the result lowercased, so "AA:BB:CC:DD:EE:FF" becomes
        // "aabbccddeeff". Anything still longer than 12 characters is cut to its first 4.
        val filterMac = macAddress.let { if (it.contains(":")) it.replace(":", "").lowercase() else it }
            .let { if(it.length > 12) it.take(4) else it }
        "ViewSessionsViewModel".d("filter by macAddress: $filterMac")

        val filteredSessionsList = sessions.filter {
            // Sessions with a null MAC address never match.
            it.macAddress?.equals(filterMac, ignoreCase = true) == true
        }

        filteredSessions.value = filteredSessionsList

        val currentDevicesList = allSessions.value
        // Every device in `allSessions` is cast to `SmokerDevice`, and any other type throws. The
        // device address is cut to 4 characters by the same length rule as the filter.
        val selectedDevice = currentDevicesList?.firstOrNull { device ->
            val filterMacTemp = (device as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress
                .let { if (!it.isNullOrEmpty() && it.length > 12) it.take(4) else it }
            filterMac.equals(filterMacTemp, ignoreCase = true)
        }
        // This is null when no device matches.
        selectedDeviceName.value = (selectedDevice as SmokerDevice?)?.name
    }

    fun getLatestSession(address: String) {
        TAG.d("getLastSession $address", notifierType = NotifierType.EXTERNAL)
        getLatestSessionUseCase.invoke(
            viewModelScope + exceptionHandler {
                TAG.d("getLastSession $address failed: $it")
                loadingState.postValue(false)
            },
            DeviceAddressParams(address.uppercase().replace(":","")),
            LatestSessionCallback(this@ViewSessionsViewModel)
        )
    }

    inner class LatestSessionCallback(private val viewModel: ViewSessionsViewModel) : DeviceCallbacks(viewModel) {
        override suspend fun onReceived(received: Any) {
            // The latest session is only logged here.
            TAG.d("onReceived $received", notifierType = NotifierType.EXTERNAL)
        }
    }

    inner class ConnectCallback(private val viewModel: ViewSessionsViewModel) : DeviceCallbacks(viewModel) {
        override suspend fun onReceived(received: Any) {
            TAG.d("onReceived $received")
            connectingState.value = false
            // This uses the constructor's `address`, not the one passed to `connect`. Nothing is
            // fetched when that address is null.
            address?.let { getLatestSession(it) }
            loadingState.value = false
        }

        override suspend fun onException(receivedError: Throwable, error: ((Throwable) -> Unit)?) {
            super.onException(receivedError, error)
            // Only connection failures clear `connectingState`. Other errors leave it raised.
            handleConnectError(this@ViewSessionsViewModel,receivedError)
            loadingStateView.value = false
        }
    }

    // Handle exceptions and actions when connection with device fails
    private fun handleConnectError(viewModel: ViewSessionsViewModel, error: Throwable) {
        // Errors that are not `DeviceControlError` are ignored here.
        when(error) {
            is LocalizedDomainError.DeviceControlError -> {
                TAG.d("Error ${error.localizedMessage}")
                when(error.kind) {
                    LocalizedDomainError.DeviceControlError.Kind.awsConnectionFailed,
                    LocalizedDomainError.DeviceControlError.Kind.connectionFailed -> {
                        TAG.d("AWS Connection Failed")
                        connectingState.value = false
                    }
                    LocalizedDomainError.DeviceControlError.Kind.couldNotSendCommand -> {
                        TAG.d("couldn't send the command")
                    }
                    else -> {
                        TAG.d("error: $error")
                    }
                }
            }
        }
    }

    fun connect(address: String){
        TAG.d("Connect device in order to get live updates")
        // This stays true until `ConnectCallback` reports success or a connection failure.
        connectingState.value = true
        connectUseCase.invoke(viewModelScope, AddressParams(address), ConnectCallback(this@ViewSessionsViewModel))
    }

    companion object {
        /**
         * Falls back to a fixed name when `simpleName` is null.
         */
        private val TAG = ViewSessionsViewModel::class.simpleName ?: "ViewSessionsViewModel"
    }
}
