/*
 * Groups a GATT connection, a target characteristic and an optional payload so they can travel
 * together as one value. equals and hashCode compare the payload by byte content rather than array
 * identity. Two bundles holding different arrays with the same bytes are therefore equal and hash
 * alike, and toString prints the bytes.
 */
package com.mb.data.datasources.ble.connection

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

/**
 * Holds a GATT connection, the value to write and the target characteristic.
 */
class MessageBundle(
  val gatt: BluetoothGatt?,
  val characteristic: BluetoothGattCharacteristic?,
  val value: ByteArray? = null
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MessageBundle) return false
    if (gatt != other.gatt) return false
    // contentEquals treats two null payloads as equal and null against non-null as different.
    if (!value.contentEquals(other.value)) return false
    if (characteristic != other.characteristic) return false

    return true
  }

  override fun hashCode(): Int {
    // Null fields count as 0. Each step multiplies by 31 before adding, in the same field order
    // equals uses.
    var result = gatt?.hashCode() ?: 0
    result = 31 * result + (value?.contentHashCode() ?: 0)
    result = 31 * result + (characteristic?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "MessageBundle(gatt=$gatt, value=${value?.contentToString()}, characteristic=$characteristic)"
  }
}
