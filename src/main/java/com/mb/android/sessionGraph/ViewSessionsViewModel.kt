/*
 * Holds the state behind a session list screen as LiveData pairs, each an internal or private
 * holder plus a public field that points at the same object, and drives that state through
 * injected use cases. Creating the view model sets the loading flag and runs loadSessions, which
 * hands its result list to PairedDevicesLambda. getLatestSession, connect and
 * validateActiveDeviceConnection likewise pass their results to their own lambda classes, together
 * with this view model so those classes can write its state. filterByMacAddress works only on data
 * already held in `sessions` and `allSessions`. Connection failures come back through handleError,
 * which can clear the connecting flag.
 */
package com.mb.android.sessionGraph

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.android.base.BaseViewModel
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.user.AddressParams
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import kotlinx.coroutines.plus
import app.log.LogRouter.d

/**
 * Loads the session list as soon as it is created. A non-empty `address` filters the list to
 * that grill's sessions.
 */
class ViewSessionsViewModel(
    val address: String? = null,
    dependencies: Dependencies = Dependencies()
): BaseViewModel() {

    /**
     * Each `...View` field below is the same MutableLiveData instance as the holder above it, not
     * a read-only wrapper, so a write through either one reaches all observers.
     */
    internal val filteredSessions = MutableLiveData<List<DeviceSession>?>()
    val filteredSessionsView: MutableLiveData<List<DeviceSession>?> = filteredSessions

    internal val allSessions = MutableLiveData<List<DeviceCallbacks>?>()
    val allSessionsView: MutableLiveData<List<DeviceCallbacks>?> = allSessions

    /**
     * Starts as an empty map rather than null, so readers of its value need no null check before
     * the first update.
     */
    internal val sessionsState = MutableLiveData(mapOf<Int, GraphState>())
    val sessionsStateView: MutableLiveData<Map<Int, GraphState>> = sessionsState

    internal val loadingState = MutableLiveData<Boolean>()
    val loadingStateView: MutableLiveData<Boolean> = loadingState

    internal val connectingState = MutableLiveData<Boolean>()
    val connectingStateView: MutableLiveData<Boolean> = connectingState

    internal val refreshing = MutableLiveData(false)
    val refreshingView: MutableLiveData<Boolean> = refreshing

    private val selectedDeviceName = MutableLiveData<String?>()
    val selectedDeviceNameView: MutableLiveData<String?> = selectedDeviceName

    internal val lastSessionId = MutableLiveData<Boolean>()
    val lastSessionIdView: MutableLiveData<Boolean> = lastSessionId

    private val getSessionsUseCase = dependencies.getPairedDevicesUseCase
    internal val getDeviceUseCase = dependencies.getAllSessionsUseCase
    val connectDeviceUseCase = dependencies.getConnectedActiveDeviceUseCase
    private val getLatestSessionUseCase = dependencies.getLastSessionUseCase
    /**
     * Source list for filterByMacAddress. It starts empty, so filtering gives an empty result
     * until it is filled.
     */
    internal var sessions: List<DeviceSession> = listOf()
    internal var loadCount = 0
    internal val disconnectUseCase = dependencies.updateLastConnectedUseCase
    internal val observeDeviceUseCase = dependencies.deviceRepo
    private val connectUseCase = dependencies.getPairedDeviceUseCase
    internal val connectionRepository = dependencies.cloudDeviceConnectionUseCase

    init {
        loadingStateView.value = true
        loadSessions(false)
    }

    fun loadSessions(isRefreshing: Boolean) {
        // Only a refresh raises `refreshing`; the first load from init leaves it false.
        if(isRefreshing) { refreshing.value = true }
        // The result arrives untyped and is cast to a list. The cast is unchecked on the elements,
        // so only a result that is not a list throws here; PairedDevicesLambda also gets the flag,
        // so it can tell a refresh from the first load.
        @Suppress("UNCHECKED_CAST")
        getSessionsUseCase.invoke(
            viewModelScope + newErrorHandler(LoadSessionsErrorLambda(this)),
            Unit
        ) { PairedDevicesLambda(this, isRefreshing).invoke(it as List<DeviceCallbacks>) }
    }

    fun filterByMacAddress(macAddress: String) {
        // An empty filter restores the full list and sets the selected name to an empty string,
        // not null.
        if(macAddress.isEmpty()){
            filteredSessions.value = sessions
            selectedDeviceName.value = ""
            return
        }
        // Colons are removed and the result lowercased, so "AA:BB:CC:DD:EE:FF" becomes
        // "aabbccddeeff". Anything still longer than 12 characters loses its first 4 (sessions carry the last 12).
        val filterMac = macAddress.let { if (it.contains(":")) it.replace(":", "").lowercase() else it }
            .let { if(it.length > 12) it.drop(4) else it }
        "ViewSessionsViewModel".d("filter by macAddress: $filterMac")

        // Sessions with a null macAddress never match. Case is ignored, so the lowercasing above
        // does not change which sessions match.
        val filteredSessionsList = sessions.filter {
            it.macAddress?.equals(filterMac, ignoreCase = true) == true
        }

        filteredSessions.value = filteredSessionsList

        val currentDevicesList = allSessions.value
        // Every device in `allSessions` is cast to `SmokerDevice`, and any other type throws. The
        // device address loses its first 4 characters by the same length rule as the filter.
        val selectedDevice = currentDevicesList?.firstOrNull { device ->
            val filterMacTemp = (device as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress
                .let { if (!it.isNullOrEmpty() && it.length > 12) it.drop(4) else it }
            // Under the length rule, a stored address such as "0011AABBCCDDEEFF" (16 characters)
            // is cut to "AABBCCDDEEFF", which then matches the filter "aabbccddeeff".
            filterMac.equals(filterMacTemp, ignoreCase = true)
        }
        // If `allSessions` has no value, or no device matches, the selected name becomes null.
        selectedDeviceName.value = (selectedDevice as SmokerDevice?)?.name
    }

    fun getLatestSession(address: String) {
        TAG.d("getLastSession $address", notifierType = NotifierType.EXTERNAL)
        // The address is uppercased and its colons are removed before the call, so
        // "aa:bb:cc:dd:ee:ff" is sent as "AABBCCDDEEFF"; the error handler gets the address
        // unchanged.
        getLatestSessionUseCase.invoke(
            viewModelScope + newErrorHandler(GetLatestSessionErrorLambda(this, address)),
            com.mb.domain.entities.device.AddressParams(address.uppercase().replace(":",""))
        ) { GetLatestSessionLambda(this).invoke(it as DeviceSession?) }
    }

    /**
     * A non-null resource that is not a DeviceCallbacks throws ClassCastException here; null
     * passes through to the lambda.
     */
    fun validateActiveDeviceConnection(resource: Any?, device: String) =
        ActiveDeviceConnectionLambda(this, device).invoke(resource as DeviceCallbacks?)

    // Handle exceptions and actions when connection with device fails
    fun handleError(error: Throwable) {
        // Errors that are not `DeviceControlError` only end the connecting state here.
        when(error) {
            is LocalizedDomainError.DeviceControlError -> {
                TAG.d("Error ${error.localizedMessage}")
                // Only the two connection-failure kinds clear the connecting flag.
                // couldNotSendCommand and every other kind only log, so the flag keeps its value.
                when(error.kind) {
                    DeviceControlErrorKind.awsConnectionFailed,
                    DeviceControlErrorKind.connectionFailed -> {
                        TAG.d("AWS Connection Failed")
                        connectingState.value = false
                    }
                    DeviceControlErrorKind.couldNotSendCommand -> {
                        TAG.d("couldn't send the command")
                    }
                    else -> {
                        TAG.d("error: $error")
                    }
                }
            }
            else -> {
                TAG.d("error: $error")
                connectingState.value = false
            }
        }
    }

    fun connect(address: String){
        TAG.d("Connect device in order to get live updates")
        // This stays true until `ConnectLambda` reports success or a connection failure.
        connectingState.value = true
        // Unlike getLatestSession, this passes the address unchanged, wrapped in the user
        // AddressParams type; failures go to handleError.
        connectUseCase.invoke(viewModelScope + newErrorHandler(::handleError), AddressParams(address)) {
            ConnectLambda(this).invoke(it as DeviceCallbacks?)
        }
    }

    companion object {
        /**
         * simpleName is null for anonymous classes, so a fixed name is used in that case.
         */
        internal val TAG = ViewSessionsViewModel::class.simpleName ?: "ViewSessionsViewModel"
    }
}
