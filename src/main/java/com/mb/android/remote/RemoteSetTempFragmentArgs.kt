/*
 * Carries the nine navigation arguments of the set-temperature screen and converts them to and
 * from a Bundle and a SavedStateHandle. toBundle pairs with fromBundle, and toSavedStateHandle
 * pairs with fromSavedStateHandle. Each writer must use exactly the string keys its reader looks
 * up, because values are found only by those keys. Six arguments are required: either reader
 * throws IllegalArgumentException when one is absent. meatProbePosition, tempType and
 * accessoryMode fall back to -1, SMOKER_TEMP and GriddleLowRange. The two object-typed fields are
 * stored as Parcelable or Serializable, picked at run time by checking which interface their class
 * implements.
 */
package com.mb.android.remote

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mb.domain.entities.device.internalElements.AccessoryMode
import java.io.Serializable

/**
 * The defaults on the last three parameters match the literals used as fallbacks in fromBundle and
 * fromSavedStateHandle, so an argument left out on either side ends up with the same value;
 * changing a default means changing the matching literal in both readers too.
 */
@StabilityInferred(parameters = 1)
data class RemoteSetTempFragmentArgs(
    val currentTemp: Int,
    val targetTemp: Int,
    val minTemp: Int,
    val maxTemp: Int,
    val tempInterval: Int,
    val isFahrenheit: Boolean,
    val meatProbePosition: Int = -1,
    val tempType: TemperatureType = TemperatureType.SMOKER_TEMP,
    val accessoryMode: AccessoryMode = AccessoryMode.GriddleLowRange
) : NavArgs {
    /**
     * Writes each field under its property name; the ints and the boolean go in through typed
     * putters, which fromBundle reads back with getInt and getBoolean.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("currentTemp", this.currentTemp)
        result.putInt("targetTemp", this.targetTemp)
        result.putInt("minTemp", this.minTemp)
        result.putInt("maxTemp", this.maxTemp)
        result.putInt("tempInterval", this.tempInterval)
        result.putInt("meatProbePosition", this.meatProbePosition)
        // The branch is picked from the declared class, not the value, and Parcelable is tried
        // first, so a type implementing both is stored as Parcelable. If the class implements
        // neither, no tempType key is written, and fromBundle later finds the key absent and
        // restores SMOKER_TEMP instead of the value that was set.
        if (Parcelable::class.java.isAssignableFrom(TemperatureType::class.java)) {
            result.putParcelable("tempType", this.tempType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemperatureType::class.java)) {
            result.putSerializable("tempType", this.tempType as Serializable)
        }
        result.putBoolean("isFahrenheit", this.isFahrenheit)
        // Same choice as for tempType; if neither interface fits, the key is skipped and
        // fromBundle restores GriddleLowRange.
        if (Parcelable::class.java.isAssignableFrom(AccessoryMode::class.java)) {
            result.putParcelable("accessoryMode", this.accessoryMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AccessoryMode::class.java)) {
            result.putSerializable("accessoryMode", this.accessoryMode as Serializable)
        }
        return result
    }

    /**
     * Mirrors toBundle key for key but stores boxed values through set, so fromSavedStateHandle
     * reads them back as nullable types and must check for null itself.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("currentTemp", this.currentTemp)
        result.set("targetTemp", this.targetTemp)
        result.set("minTemp", this.minTemp)
        result.set("maxTemp", this.maxTemp)
        result.set("tempInterval", this.tempInterval)
        result.set("meatProbePosition", this.meatProbePosition)
        if (Parcelable::class.java.isAssignableFrom(TemperatureType::class.java)) {
            result.set("tempType", this.tempType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TemperatureType::class.java)) {
            result.set("tempType", this.tempType as Serializable)
        }
        result.set("isFahrenheit", this.isFahrenheit)
        if (Parcelable::class.java.isAssignableFrom(AccessoryMode::class.java)) {
            result.set("accessoryMode", this.accessoryMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AccessoryMode::class.java)) {
            result.set("accessoryMode", this.accessoryMode as Serializable)
        }
        return result
    }

    companion object {
        /**
         * Reads the keys one by one and builds the args. containsKey is checked before getInt and
         * getBoolean because those return 0 and false for a missing key, which would hide an
         * absent required argument. For example, a bundle holding only the five temperature ints
         * and isFahrenheit yields meatProbePosition -1, tempType SMOKER_TEMP and accessoryMode
         * GriddleLowRange.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): RemoteSetTempFragmentArgs {
            // Set before any get so that Parcelable or Serializable values in the bundle are
            // unmarshalled with this class's loader and their classes resolve.
            bundle.setClassLoader(RemoteSetTempFragmentArgs::class.java.classLoader)
            val currentTemp : Int
            if (bundle.containsKey("currentTemp")) {
                currentTemp = bundle.getInt("currentTemp")
            } else {
                throw IllegalArgumentException("Required argument \"currentTemp\" is missing and does not have an android:defaultValue")
            }
            val targetTemp : Int
            if (bundle.containsKey("targetTemp")) {
                targetTemp = bundle.getInt("targetTemp")
            } else {
                throw IllegalArgumentException("Required argument \"targetTemp\" is missing and does not have an android:defaultValue")
            }
            val minTemp: Int
            if (bundle.containsKey("minTemp")) {
                minTemp = bundle.getInt("minTemp")
            } else {
                throw IllegalArgumentException("Required argument \"minTemp\" is missing and does not have an android:defaultValue")
            }
            val maxTemp: Int
            if (bundle.containsKey("maxTemp")) {
                maxTemp = bundle.getInt("maxTemp")
            } else {
                throw IllegalArgumentException("Required argument \"maxTemp\" is missing and does not have an android:defaultValue")
            }
            val tempInterval: Int
            if (bundle.containsKey("tempInterval")) {
                tempInterval = bundle.getInt("tempInterval")
            } else {
                throw IllegalArgumentException("Required argument \"tempInterval\" is missing and does not have an android:defaultValue")
            }
            val meatProbePosition : Int
            if (bundle.containsKey("meatProbePosition")) {
                meatProbePosition = bundle.getInt("meatProbePosition")
            } else {
                meatProbePosition = -1
            }
            val tempType: TemperatureType
            if (bundle.containsKey("tempType")) {
                // When the interface test passes, a key stored with a null value raises
                // IllegalArgumentException through the elvis. A value of some other class fails
                // the cast with ClassCastException instead.
                if (Parcelable::class.java.isAssignableFrom(TemperatureType::class.java) || Serializable::class.java.isAssignableFrom(TemperatureType::class.java)) {
                    tempType = bundle.get("tempType") as TemperatureType? ?: throw IllegalArgumentException("Argument \"tempType\" is marked as non-null but was passed a null value.")
                } else {
                    // Reached only when the key is present but TemperatureType implements neither
                    // interface, so it throws even though a default exists for the absent case.
                    throw UnsupportedOperationException(TemperatureType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                tempType = TemperatureType.SMOKER_TEMP
            }
            val isFahrenheit: Boolean
            if (bundle.containsKey("isFahrenheit")) {
                isFahrenheit = bundle.getBoolean("isFahrenheit")
            } else {
                throw IllegalArgumentException("Required argument \"isFahrenheit\" is missing and does not have an android:defaultValue")
            }
            val accessoryMode: AccessoryMode
            if (bundle.containsKey("accessoryMode")) {
                if (Parcelable::class.java.isAssignableFrom(AccessoryMode::class.java) || Serializable::class.java.isAssignableFrom(AccessoryMode::class.java)) {
                    accessoryMode = bundle.get("accessoryMode") as AccessoryMode? ?: throw IllegalArgumentException("Argument \"accessoryMode\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(AccessoryMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                accessoryMode = AccessoryMode.GriddleLowRange
            }
            // Arguments are positional in constructor order, which places isFahrenheit before
            // meatProbePosition and tempType even though they were read in a different order;
            // reordering the constructor parameters requires reordering this call.
            return RemoteSetTempFragmentArgs(currentTemp, targetTemp, minTemp, maxTemp, tempInterval, isFahrenheit, meatProbePosition, tempType, accessoryMode)
        }

        /**
         * Unlike fromBundle, each value is read as a nullable box, so two failures are told apart.
         * A missing required key throws the "is missing" error, while a key present with a null
         * value throws the "does not support null values" error. This also holds for
         * meatProbePosition, which gets its default only when the key is absent.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RemoteSetTempFragmentArgs {
            val currentTemp : Int?
            if (savedStateHandle.contains("currentTemp")) {
                currentTemp = savedStateHandle["currentTemp"]
                // After this null check Kotlin smart-casts currentTemp to Int, which is what lets
                // the final constructor call accept these nullable locals; every field below
                // follows the same pattern.
                if (currentTemp == null) {
                    throw IllegalArgumentException("Argument \"currentTemp\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"currentTemp\" is missing and does not have an android:defaultValue")
            }
            val targetTemp : Int?
            if (savedStateHandle.contains("targetTemp")) {
                targetTemp = savedStateHandle["targetTemp"]
                if (targetTemp == null) {
                    throw IllegalArgumentException("Argument \"targetTemp\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"targetTemp\" is missing and does not have an android:defaultValue")
            }
            val minTemp: Int?
            if (savedStateHandle.contains("minTemp")) {
                minTemp = savedStateHandle["minTemp"]
                if (minTemp == null) {
                    throw IllegalArgumentException("Argument \"minTemp\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"minTemp\" is missing and does not have an android:defaultValue")
            }
            val maxTemp : Int?
            if (savedStateHandle.contains("maxTemp")) {
                maxTemp = savedStateHandle["maxTemp"]
                if (maxTemp == null) {
                    throw IllegalArgumentException("Argument \"maxTemp\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"maxTemp\" is missing and does not have an android:defaultValue")
            }
            val tempInterval: Int?
            if (savedStateHandle.contains("tempInterval")) {
                tempInterval = savedStateHandle["tempInterval"]
                if (tempInterval == null) {
                    throw IllegalArgumentException("Argument \"tempInterval\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tempInterval\" is missing and does not have an android:defaultValue")
            }
            val meatProbePosition: Int?
            if (savedStateHandle.contains("meatProbePosition")) {
                meatProbePosition = savedStateHandle["meatProbePosition"]
                if (meatProbePosition == null) {
                    throw IllegalArgumentException("Argument \"meatProbePosition\" of type integer does not support null values")
                }
            } else {
                meatProbePosition = -1
            }
            val tempType : TemperatureType?
            if (savedStateHandle.contains("tempType")) {
                if (Parcelable::class.java.isAssignableFrom(TemperatureType::class.java) || Serializable::class.java.isAssignableFrom(TemperatureType::class.java)) {
                    tempType = savedStateHandle["tempType"]
                    if (tempType == null) {
                        throw IllegalArgumentException("Argument \"tempType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(TemperatureType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                tempType = TemperatureType.SMOKER_TEMP
            }
            val isFahrenheit: Boolean?
            if (savedStateHandle.contains("isFahrenheit")) {
                isFahrenheit = savedStateHandle["isFahrenheit"]
                if (isFahrenheit == null) {
                    throw IllegalArgumentException("Argument \"isFahrenheit\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"isFahrenheit\" is missing and does not have an android:defaultValue")
            }
            val accessoryMode: AccessoryMode?
            if (savedStateHandle.contains("accessoryMode")) {
                if (Parcelable::class.java.isAssignableFrom(AccessoryMode::class.java) || Serializable::class.java.isAssignableFrom(AccessoryMode::class.java)) {
                    accessoryMode = savedStateHandle["accessoryMode"]
                    if (accessoryMode == null) {
                        throw IllegalArgumentException("Argument \"accessoryMode\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(AccessoryMode::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                accessoryMode = AccessoryMode.GriddleLowRange
            }
            // By this point every local has passed its null check or taken a non-null default, so
            // all nine are non-null and passed in constructor order.
            return RemoteSetTempFragmentArgs(currentTemp, targetTemp, minTemp, maxTemp, tempInterval, isFahrenheit, meatProbePosition, tempType, accessoryMode)
        }
    }
}
