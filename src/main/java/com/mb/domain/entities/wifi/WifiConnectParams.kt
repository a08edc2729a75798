/*
 * Network and optional password for a connect request. hashCode is the password hash times 31 plus
 * the network hash, where a null password counts as 0. toString prints the password.
 */
package com.mb.domain.entities.wifi

data class WifiConnectParams(val selectedWifiNetwork: WifiNetwork, val password: String?) {
    override fun hashCode(): Int = (password?.hashCode() ?: 0) * 31 + selectedWifiNetwork.hashCode()

    override fun toString(): String = "Param(password=$password, selectedWifiNetwork=$selectedWifiNetwork)"
}
