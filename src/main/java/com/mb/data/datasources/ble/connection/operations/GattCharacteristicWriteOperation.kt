/*
 * Looks up a characteristic by service and characteristic UUID, stores the payload and write type
 * on it, then asks the stack to write it. By default no acknowledgement is requested, and
 * subclasses implement onWrite to handle a finished write. If the gatt, service or characteristic
 * is missing, the logs still run but nothing is written.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
import android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
import com.mb.data.datasources.ble.utils.BluetoothDataUtils
import java.util.UUID
import timber.log.Timber

abstract class GattCharacteristicWriteOperation(
    val service: UUID,
    val characteristic: UUID,
    val value: ByteArray,
    device: BluetoothDevice,
    val responseRequired: Boolean = false

) : GattOperation(device) {
    override fun execute(gatt: BluetoothGatt?) {
        val characteristic = gatt?.getService(service)?.getCharacteristic(this.characteristic)

        // The write type must be set before writeCharacteristic, because that call uses whatever
        // type the characteristic object holds at that moment.
        if (responseRequired) {
            characteristic?.writeType = WRITE_TYPE_DEFAULT
        } else {
            characteristic?.writeType = WRITE_TYPE_NO_RESPONSE
        }

        // This writeCharacteristic overload sends the value stored on the characteristic, so the
        // payload has to be placed there first.
        characteristic?.value = value

        Timber.tag("MBBT_WRITE_OP").d("WRITE: Writing characteristic to " + device.address)
        Timber.tag("MBBT_WRITE_OP").d("+++++: Service UUID $service")
        Timber.tag("MBBT_WRITE_OP").d("+++++: Characteristic UUID ${this.characteristic}")
        Timber.tag("MBBT_WRITE_OP").d("+++++: Value (raw): $value")
        Timber.tag("MBBT_WRITE_OP").d("+++++: Value (readable): ${BluetoothDataUtils.byteArrayToHexString(value)}")
        Timber.tag("MBBT_WRITE_OP").d("+++++: Write Type: ${characteristic?.writeType}")

        // The write is attempted only when the characteristic was found.
        characteristic?.let {
            gatt?.writeCharacteristic(it)
        }

    }

    abstract fun onWrite(bluetoothGattCharacteristic: BluetoothGattCharacteristic)

}
