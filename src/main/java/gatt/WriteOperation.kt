package gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.os.Build
import app.log.LogRouter
import java.util.UUID

/**
 * Write operation for BLE characteristic.
 * @param serviceUuid Service UUID.
 * @param characteristicUuid Characteristic UUID.
 * @param value Byte array to write.
 * @param device Target BLE device.
 * @param noResponse If true, uses the default write type; otherwise NO_RESPONSE.
 */
abstract class WriteOperation(
    val serviceUuid: UUID,
    val characteristicUuid: UUID,
    val value: ByteArray?,
    device: BluetoothDevice,
    val noResponse: Boolean
) : GattOperation(device) {
    /**
     * Execute the write operation on the given GATT instance.
     * @param gatt BluetoothGatt instance (nullable).
     */
    override fun execute(gatt: BluetoothGatt?) {
        val characteristic: BluetoothGattCharacteristic? =
            gatt?.getService(serviceUuid)?.getCharacteristic(characteristicUuid).also {
                if (noResponse) {
                    it?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                } else {
                    it?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                }
                // Below API 33 the legacy write sends the value stored on the characteristic, so
                // it is set before any write call.
                it?.setValue(value)
            }

        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "WRITE: Writing characteristic to ${device.address}"
        )
        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "+++++: Service UUID $serviceUuid"
        )
        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "+++++: Characteristic UUID $characteristicUuid"
        )




        LogRouter.logWithDefaultType("MBBT_WRITE_OP", "+++++: Value (raw): $value")

        // Uppercase hex with no separators, two digits per byte, e.g. [0x0A, 0xFF] gives "0AFF"; a
        // null value logs an empty string.
        val hex = value?.joinToString("") { "%02X".format(it) } ?: ""
        LogRouter.logWithDefaultType("MBBT_WRITE_OP", "+++++: Value (readable): $hex")

        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "+++++: Write Type: ${characteristic?.writeType}"
        )

        // If the service or characteristic is missing, nothing is written, but the log lines above
        // still appear.
        if (characteristic != null) {
            // On API 33 and above the value is passed to the write call itself rather than read
            // back from the characteristic.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                gatt?.writeCharacteristic(characteristic, value ?: ByteArray(0), characteristic.writeType)
            } else {
                gatt?.writeCharacteristic(characteristic)
            }
        }
    }
}
