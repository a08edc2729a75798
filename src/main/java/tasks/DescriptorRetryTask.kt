package tasks

import com.mb.data.datasources.ble.connection.SmokerGattCallback
import gatt.BleWriteCommand
import uuids.GattUuids

/**
 * MCU_1 status poll: writes A2 00 00 to the settings characteristic every 1.5 s once the
 * notification descriptor is written, until notifications go off or the link closes.
 */
class DescriptorRetryTask(val callback: SmokerGattCallback, kind: Int) : Runnable {
    override fun run() {
        callback.bluetoothDevice?.let {
            callback.enqueue(
                BleWriteCommand(GattUuids.serviceUuid, GattUuids.characteristicThree, byteArrayOf(0xA2.toByte(), 0, 0), it, false, 1)
            )
        }
        callback.descriptorHandler.postDelayed(this, 1500)
    }

    fun onNotificationsDisabled() {
        callback.descriptorHandler.removeCallbacks(this)
    }
}
