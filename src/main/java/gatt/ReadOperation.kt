package gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import app.log.LogRouter
import java.util.UUID

/**
 * Read operation for BLE characteristic.
 * @param serviceUuid Service UUID.
 * @param characteristicUuid Characteristic UUID.
 * @param device Target BLE device.
 */
abstract class ReadOperation(
    val serviceUuid: UUID,
    val characteristicUuid: UUID,
    device: BluetoothDevice
) : GattOperation(device) {
    /**
     * Execute the read operation on the given GATT instance.
     * @param gatt BluetoothGatt instance (nullable).
     */
    override fun execute(gatt: BluetoothGatt?) {
        // Null when gatt is null or when the service or characteristic is not found on the device;
        // the log lines below are written in every case.
        val characteristic: BluetoothGattCharacteristic? =
            gatt?.getService(serviceUuid)?.getCharacteristic(characteristicUuid)
        val TAG = "MBBT_READ_OP"
        LogRouter.logWithDefaultType(TAG, "READ: Reading characteristic from ${device.address}")
        LogRouter.logWithDefaultType(TAG, "++++: Service UUID ${serviceUuid}")
        LogRouter.logWithDefaultType(TAG, "++++: Characteristic UUID ${characteristicUuid}")

        // With a null gatt no read is requested.
        if (characteristic != null) gatt?.readCharacteristic(characteristic)
    }
}
