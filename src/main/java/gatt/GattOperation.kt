package gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt

/**
 * Abstract GATT operation for BLE communication.
 * @property device Target BLE device.
 */
abstract class GattOperation(val device: BluetoothDevice) {
    /**
     * Execute the GATT operation.
     * @param gatt BluetoothGatt instance (nullable).
     */
    abstract fun execute(gatt: BluetoothGatt?)
}
