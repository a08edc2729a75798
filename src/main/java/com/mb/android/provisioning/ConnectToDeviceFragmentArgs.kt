/*
 * Holds the two required arguments of the connect screen and converts them to and from a Bundle or
 * a SavedStateHandle under the same two keys. Reading throws IllegalArgumentException when a key
 * is absent or holds null. Equality, hashing and text compare the instruction array by its
 * contents.
 */
package com.mb.android.provisioning

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ConnectToDeviceFragmentArgs(
  val provisioningImageUrl: String,
  val provisioningInstructions: Array<String>
) : NavArgs {
  /**
   * Writes both values under keys that match the names fromBundle reads, so a round trip gives
   * back an equal object.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("provisioningImageUrl", this.provisioningImageUrl)
    result.putStringArray("provisioningInstructions", this.provisioningInstructions)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("provisioningImageUrl", this.provisioningImageUrl)
    result.set("provisioningInstructions", this.provisioningInstructions)
    return result
  }

  /**
   * contentEquals is used because arrays compare by identity, so two copies holding the same
   * instructions would otherwise be unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is ConnectToDeviceFragmentArgs) return false
    if (provisioningImageUrl != other.provisioningImageUrl) return false
    if (!provisioningInstructions.contentEquals(other.provisioningInstructions)) return false
    return true
  }

  override fun hashCode(): Int {
    var result = provisioningImageUrl.hashCode()
    // The URL hash and the array's content hash combine as 31 * url + content. For example, 2 and
    // 5 give 67, so equal contents always hash alike.
    result = 31 * result + provisioningInstructions.contentHashCode()
    return result
  }

  override fun toString(): String {
    // contentToString prints the array elements, for example [a, b], rather than the array's
    // identity.
    return "ConnectToDeviceFragmentArgs(provisioningImageUrl=$provisioningImageUrl, provisioningInstructions=${provisioningInstructions.contentToString()})"
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConnectToDeviceFragmentArgs {
      // The class loader is set before reading, as Bundle needs it to unparcel stored values.
      bundle.setClassLoader(ConnectToDeviceFragmentArgs::class.java.classLoader)
      val __provisioningImageUrl : String?
      if (bundle.containsKey("provisioningImageUrl")) {
        __provisioningImageUrl = bundle.getString("provisioningImageUrl")
        // A key that is present but holds null fails just like a missing one, keeping both
        // properties non-null.
        if (__provisioningImageUrl == null) {
          throw IllegalArgumentException("Argument \"provisioningImageUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"provisioningImageUrl\" is missing and does not have an android:defaultValue")
      }
      val __provisioningInstructions : Array<String>?
      if (bundle.containsKey("provisioningInstructions")) {
        __provisioningInstructions = bundle.getStringArray("provisioningInstructions")
        if (__provisioningInstructions == null) {
          throw IllegalArgumentException("Argument \"provisioningInstructions\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"provisioningInstructions\" is missing and does not have an android:defaultValue")
      }
      return ConnectToDeviceFragmentArgs(__provisioningImageUrl, __provisioningInstructions)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConnectToDeviceFragmentArgs {
      val __provisioningImageUrl : String?
      if (savedStateHandle.contains("provisioningImageUrl")) {
        // The value is read untyped and assigned to the declared nullable type. Only the null
        // check below guards it.
        __provisioningImageUrl = savedStateHandle["provisioningImageUrl"]
        if (__provisioningImageUrl == null) {
          throw IllegalArgumentException("Argument \"provisioningImageUrl\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"provisioningImageUrl\" is missing and does not have an android:defaultValue")
      }
      val __provisioningInstructions : Array<String>?
      if (savedStateHandle.contains("provisioningInstructions")) {
        __provisioningInstructions = savedStateHandle["provisioningInstructions"]
        if (__provisioningInstructions == null) {
          throw IllegalArgumentException("Argument \"provisioningInstructions\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"provisioningInstructions\" is missing and does not have an android:defaultValue")
      }
      return ConnectToDeviceFragmentArgs(__provisioningImageUrl, __provisioningInstructions)
    }
  }
}
