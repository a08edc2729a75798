/*
 * Holds the default network's state in a MutableStateFlow that the callback updates, and derives a
 * connected flag from it that is always collected. Each callback method changes only its own
 * fields through update, so concurrent callbacks don't overwrite each other.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.mb.domain.architecture.AppGlobals
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/** Follows the default network; MainActivity registers [networkCallback] while it runs. */
class NetworkMonitor(context: Context) {
    /**
     * The !! makes construction fail if the service is unavailable.
     */
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
    val networkState = MutableStateFlow(NetworkState(false, null, false, false))
    /**
     * Eager sharing in the app scope starts collecting at once, so the value stays current with no
     * collectors; it starts as false.
     */
    val networkConnectedState = networkState.map { it.isConnected }.stateIn(AppGlobals.scope, SharingStarted.Eagerly, false)

    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // A new default network marks the state as connected; validation arrives separately
            // through onCapabilitiesChanged.
            networkState.update { it.copy(isConnected = true, network = network) }
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            networkState.update { it.copy(isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) }
        }

        override fun onLost(network: Network) {
            // Loss clears the network and validation together with the connected flag.
            networkState.update { it.copy(isConnected = false, network = null, isValidated = false) }
        }
    }
}
