/*
 * Turns notifications for one smoker service characteristic on or off, by default the status
 * characteristic. It first switches local notification delivery with
 * setCharacteristicNotification. It then writes the matching enable or disable value to the
 * characteristic's notify descriptor so that the peripheral is told too. Nothing is written if the
 * characteristic or the descriptor cannot be found.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
import android.bluetooth.BluetoothGattDescriptor
import com.mb.data.datasources.ble.utils.BluetoothDataUtils
import com.mb.data.datasources.ble.utils.CommunicationConstants
import java.util.UUID
import timber.log.Timber

class GattNotificationDescriptorWriteOperation(
    device: BluetoothDevice,


    val enable: Boolean = true,
    val characteristic: UUID = CommunicationConstants.UUID_SMOKER_STATUS
) : GattOperation(device) {
    /**
     * The descriptor UUID is the same for every instance, and only the characteristic can be
     * changed through the constructor.
     */
    val descriptor: UUID = CommunicationConstants.UUID_NOTIFY_DESCRIPTOR
    override fun execute(gatt: BluetoothGatt?) {
        var characteristic = gatt?.getService(CommunicationConstants.UUID_SMOKER_SERVICE)?.getCharacteristic(this.characteristic)
        characteristic?.let {
            // This only changes whether the local stack passes notifications on to the app. The
            // descriptor write further down is what tells the peripheral.
            gatt?.setCharacteristicNotification(it, enable)
            it.writeType = WRITE_TYPE_NO_RESPONSE


            val descriptor: BluetoothGattDescriptor? = it.getDescriptor(this.descriptor)

            // The constants are the standard two-byte client configuration values, where enable
            // sets the notify bit and disable clears it.
            if (enable) {
                descriptor?.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            } else {
                descriptor?.value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
            }

            Timber.tag("MBBT_WRITE_OP").d("WRITE: Writing descriptor to: " + device.address)
            Timber.tag("MBBT_WRITE_OP").d("+++++: Service UUID ${CommunicationConstants.UUID_SMOKER_SERVICE}")
            Timber.tag("MBBT_WRITE_OP").d("+++++: Characteristic UUID ${this.characteristic}")
            Timber.tag("MBBT_WRITE_OP").d("+++++: Descriptor UUID ${this.descriptor}")

            Timber.tag("MBBT_WRITE_OP").d("+++++: Value (raw): ${descriptor?.value}")
            Timber.tag("MBBT_WRITE_OP").d("+++++: Value (readable): ${BluetoothDataUtils.byteArrayToHexString(descriptor?.value)}")

            // If the characteristic has no such descriptor, local delivery has still been changed
            // above, but nothing is sent to the peripheral.
            descriptor?.let { gatt?.writeDescriptor(it) }
        }
    }

    /**
     * This is not an override of any base member, and its body is empty.
     */
    fun onWrite(bluetoothGattDescriptor: BluetoothGattDescriptor) {

    }
}
