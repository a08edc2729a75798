/*
 * Holds the mutable current state of a device: label, timestamps, code, capability entries,
 * temperature unit, control, configuration, meat probes and pending event ids. It implements
 * Parcelable, but writing stores only the int 1. CREATOR builds a fresh DeviceState without
 * reading the parcel, so a state passed through a Parcel arrives with every field at its default.
 */
package com.mb.domain.entities.device.internalElements.state

import com.mb.domain.entities.device.internalElements.MeatProbe
import com.mb.domain.entities.device.internalElements.capabilities.Capability
import com.mb.domain.entities.device.internalElements.temperature.FahrenheitTemperature
import com.mb.domain.entities.device.internalElements.temperature.TemperatureUnit

import android.os.Parcel
import android.os.Parcelable

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.DeviceConfiguration

import java.util.ArrayList

/**
 * A current state of a Device.
 */
open class DeviceState: Parcelable {
  var label: String?                                                = null
  var timestamp: Long?                                              = null
  /**
   * Starts at zero rather than null, unlike timestamp.
   */
  var lastUpdated                                                   = 0L
  var code: String?                                                 = null
  val entries                                                       = arrayListOf<Capability>()
  /**
   * Until assigned, the state reads as Fahrenheit, Control.Off and DeviceConfiguration.Unknown.
   */
  var store: TemperatureUnit                                        = FahrenheitTemperature()
  var control:Control                                               = Control.Off
  var configuration:DeviceConfiguration                             = DeviceConfiguration.Unknown
  /**
   * Replaced as a whole list rather than edited.
   */
  var extras                                                        = mutableListOf<MeatProbe>()
  val pendingEvents                                                 = ArrayList<Int>()

  constructor()

  /**
   * Zero means the parcel carries no special objects such as file descriptors.
   */
  final override fun describeContents(): Int {
    return 0
  }

  final override fun writeToParcel(outputParcel: Parcel, flags: Int) {
    outputParcel.writeInt(1)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<DeviceState?> {
      override fun createFromParcel(parcel: Parcel) = DeviceState()
      // Each slot of the returned array starts as null.
      override fun newArray(size: Int) = arrayOfNulls<DeviceState>(size)
    }
  }
}
