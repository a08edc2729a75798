/*
 * Immutable snapshot of the connection, current network, validation and monitoring flags.
 */
package connectivity

import android.net.Network

data class NetworkState(val isConnected: Boolean, val network: Network?, val isValidated: Boolean, val isMonitoring: Boolean)
