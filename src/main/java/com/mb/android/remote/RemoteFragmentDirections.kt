/*
 * Provides a factory for the navigation action from the remote screen to the set-temperature
 * screen, and no instances of the class can be created.
 */
package com.mb.android.remote

import androidx.navigation.NavDirections
import com.mb.domain.entities.device.internalElements.AccessoryMode

/**
 * Private constructor: no instances; the companion builds the navigation actions.
 */
class RemoteFragmentDirections private constructor() {
    companion object {
        /**
         * Passes all nine values unchanged, in the same order, to the action object.
         */
        fun actionRemoteFragmentToRemoteSetTempFragment(
            currentTemp: Int, targetTemp: Int, minTemp: Int, maxTemp: Int, tempInterval: Int,
            isFahrenheit: Boolean, meatProbePosition: Int, tempType: TemperatureType, accessoryMode: AccessoryMode
        ): NavDirections = ActionRemoteFragmentToRemoteSetTempFragment(
            currentTemp, targetTemp, minTemp, maxTemp, tempInterval, isFahrenheit, meatProbePosition, tempType, accessoryMode
        )
    }
}
