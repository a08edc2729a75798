/*
 * Navigation arguments for the session graph screen: a session id, a MAC address string and a
 * current-or-last-session flag. They are written to and read from a Bundle or a SavedStateHandle
 * under the same three keys, so each writer round-trips with its reader. Both readers throw
 * IllegalArgumentException when any key is missing or holds null, and the checks run in order:
 * sessionId, then macAddress, then isCurrentOrLastSession.
 */
package com.mb.android.sessionGraph

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SessionGraphFragmentArgs(
  val sessionId: Int,
  val macAddress: String,
  val isCurrentOrLastSession: Boolean
) : NavArgs {
  /**
   * Builds a new Bundle on each call; reading it back with fromBundle gives an equal instance,
   * since this is a data class.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("sessionId", this.sessionId)
    result.putString("macAddress", this.macAddress)
    result.putBoolean("isCurrentOrLastSession", this.isCurrentOrLastSession)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("sessionId", this.sessionId)
    result.set("macAddress", this.macAddress)
    result.set("isCurrentOrLastSession", this.isCurrentOrLastSession)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SessionGraphFragmentArgs {
      // Sets the bundle's class loader to this class's loader before any values are read; the
      // values read here are only an Int, a String and a Boolean.
      bundle.classLoader = SessionGraphFragmentArgs::class.java.classLoader
      val __sessionId : Int
      // The key is checked first because getInt returns 0 for a missing key, which could not be
      // told apart from a real id of 0.
      if (bundle.containsKey("sessionId")) {
        __sessionId = bundle.getInt("sessionId")
      } else {
        throw IllegalArgumentException("Required argument \"sessionId\" is missing and does not have an android:defaultValue")
      }
      val __macAddress : String?
      if (bundle.containsKey("macAddress")) {
        __macAddress = bundle.getString("macAddress")
        // The key can be present but map to null; that is rejected because macAddress is non-null.
        if (__macAddress == null) {
          throw IllegalArgumentException("Argument \"macAddress\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"macAddress\" is missing and does not have an android:defaultValue")
      }
      val __isCurrentOrLastSession : Boolean
      // getBoolean would return false for a missing key, so a missing key must be rejected here
      // rather than read as false.
      if (bundle.containsKey("isCurrentOrLastSession")) {
        __isCurrentOrLastSession = bundle.getBoolean("isCurrentOrLastSession")
      } else {
        throw IllegalArgumentException("Required argument \"isCurrentOrLastSession\" is missing and does not have an android:defaultValue")
      }
      return SessionGraphFragmentArgs(__sessionId, __macAddress, __isCurrentOrLastSession)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SessionGraphFragmentArgs {
      // SavedStateHandle returns nullable values, so a key that is present but holds null is
      // rejected separately from a missing key.
      val __sessionId : Int?
      if (savedStateHandle.contains("sessionId")) {
        __sessionId = savedStateHandle["sessionId"]
        if (__sessionId == null) {
          throw IllegalArgumentException("Argument \"sessionId\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"sessionId\" is missing and does not have an android:defaultValue")
      }
      val __macAddress : String?
      if (savedStateHandle.contains("macAddress")) {
        __macAddress = savedStateHandle["macAddress"]
        if (__macAddress == null) {
          throw IllegalArgumentException("Argument \"macAddress\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"macAddress\" is missing and does not have an android:defaultValue")
      }
      val __isCurrentOrLastSession : Boolean?
      if (savedStateHandle.contains("isCurrentOrLastSession")) {
        __isCurrentOrLastSession = savedStateHandle["isCurrentOrLastSession"]
        if (__isCurrentOrLastSession == null) {
          throw IllegalArgumentException("Argument \"isCurrentOrLastSession\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isCurrentOrLastSession\" is missing and does not have an android:defaultValue")
      }
      return SessionGraphFragmentArgs(__sessionId, __macAddress, __isCurrentOrLastSession)
    }
  }
}
