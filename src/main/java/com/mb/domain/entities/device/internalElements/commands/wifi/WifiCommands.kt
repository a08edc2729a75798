/*
 * A closed set of stateless Wi-Fi commands, each a Command singleton with no data, so callers can
 * match them exhaustively with when.
 */
package com.mb.domain.entities.device.internalElements.commands.wifi

import com.mb.domain.entities.device.internalElements.commands.Command

sealed class WifiCommands : Command {
    object StartWifiScanCommand : WifiCommands()

    object SignalSendWifiCredentialsCommand : WifiCommands()

    object SignalSendCognitoCredentials : WifiCommands()

    object RetrieveSSIDCommand : WifiCommands()

    object ResetDesiredStateCommand : WifiCommands()
}
