/*
 * Navigation directions from the remote screen to the set-temperature screen, carrying nine values
 * that are written into a Bundle under fixed string keys. The receiving screen must read the same
 * key names. As a data class, two instances are equal when all nine values match.
 */
package com.mb.android.remote

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mb.android.R
import com.mb.domain.entities.device.internalElements.AccessoryMode
import java.io.Serializable

data class ActionRemoteFragmentToRemoteSetTempFragment(
    val currentTemp: Int,
    val targetTemp: Int,
    val minTemp: Int,
    val maxTemp: Int,
    val tempInterval: Int,
    val isFahrenheit: Boolean,
    val meatProbePosition: Int,
    val tempType: TemperatureType,
    val accessoryMode: AccessoryMode
) : NavDirections {

    override val actionId: Int = R.id.action_remoteFragment_to_remoteSetTempFragment

    /**
     * A new Bundle is built on each read. tempType and accessoryMode are stored as Parcelable when
     * their class implements Parcelable, otherwise as Serializable. If neither applies, that key
     * is left out.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putInt("currentTemp", this.currentTemp)
            result.putInt("targetTemp", this.targetTemp)
            result.putInt("minTemp", this.minTemp)
            result.putInt("maxTemp", this.maxTemp)
            result.putInt("tempInterval", this.tempInterval)
            result.putInt("meatProbePosition", this.meatProbePosition)
            if (Parcelable::class.java.isAssignableFrom(TemperatureType::class.java)) {
                result.putParcelable("tempType", this.tempType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TemperatureType::class.java)) {
                result.putSerializable("tempType", this.tempType as Serializable)
            }
            result.putBoolean("isFahrenheit", this.isFahrenheit)
            if (Parcelable::class.java.isAssignableFrom(AccessoryMode::class.java)) {
                result.putParcelable("accessoryMode", this.accessoryMode as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(AccessoryMode::class.java)) {
                result.putSerializable("accessoryMode", this.accessoryMode as Serializable)
            }
            return result
        }
}
