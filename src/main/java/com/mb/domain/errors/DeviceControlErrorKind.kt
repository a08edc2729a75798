/*
 * Lists failures in device discovery, connection, Wi-Fi setup, updating and command sending, and
 * maps each to a localized message. As in the other kinds, the getter touches
 * AppGlobals.application and then resolves a string resource through AppContext.context() on each
 * read. LocalizedDomainError.DeviceControlError wraps these values, so its message is this text.
 * The when has no else branch, so a new constant needs its own mapping here.
 */
package com.mb.domain.errors

import com.google.android.gms.measurement.internal.AppContext
import com.mb.domain.architecture.AppGlobals
import resources.StringResources

enum class DeviceControlErrorKind : ErrorKind {
    discoveryFailed,
    connectionFailed,
    awsConnectionFailed,
    tryingToConnectTolegacyDevice,
    tryingToConnectToIncompatibleDevice,
    noWifiNetworkFound,
    wrongWifiPassword,
    noInternetAccess,
    awsSetupFailed,
    errorUpdatingDevice,
    couldNotSendCommand;

    override val localizedDescription: String
        get() {
            // Loads the application holder before resolving the string
            AppGlobals.application
            return when (this) {
                // The resource names mark discovery and connectionFailed as BLE errors and
                // awsConnectionFailed as a separate AWS error.
                discoveryFailed -> AppContext.context().getString(StringResources.domain_error_ble_discovery)
                connectionFailed -> AppContext.context().getString(StringResources.domain_error_ble_connection)
                awsConnectionFailed -> AppContext.context().getString(StringResources.domain_error_aws_connection)
                tryingToConnectTolegacyDevice -> AppContext.context().getString(StringResources.domain_error_legacy_device_connected)
                tryingToConnectToIncompatibleDevice -> AppContext.context().getString(StringResources.domain_error_legacy_device_connected)
                // The three Wi-Fi kinds use the ble string resources.
                noWifiNetworkFound -> AppContext.context().getString(StringResources.domain_error_ble_no_network_found)
                wrongWifiPassword -> AppContext.context().getString(StringResources.domain_error_ble_wrong_password)
                noInternetAccess -> AppContext.context().getString(StringResources.domain_error_ble_no_internet_access)
                awsSetupFailed -> AppContext.context().getString(StringResources.domain_error_aws_setup_failed)
                errorUpdatingDevice -> AppContext.context().getString(StringResources.domain_error_error_updating_device)
                // couldNotSendCommand is the only kind mapped to the error_sending_command
                // resource.
                couldNotSendCommand -> AppContext.context().getString(StringResources.domain_error_error_sending_command)
            }
        }
}
