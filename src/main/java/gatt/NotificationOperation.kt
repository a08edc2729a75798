package gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import app.log.LogRouter
import java.util.UUID
import uuids.GattUuids

/**
 * Notification operation for BLE characteristic.
 * @param device Target BLE device.
 * @param enable If true, enables notifications; otherwise disables.
 * @param characteristicUuid Characteristic UUID (default: UUID_SMOKER_STATUS).
 */
class NotificationOperation(
    device: BluetoothDevice,
    val enable: Boolean,
    val characteristicUuid: UUID
) : GattOperation(device) {
    /**
     * Constructor with default characteristic UUID.
     */
    constructor(device: BluetoothDevice, enable: Boolean) : this(
        device,
        enable,
        GattUuids.UUID_SMOKER_STATUS
    )

    val clientConfigDescriptorUuid: UUID = GattUuids.clientConfigDescriptor

    /**
     * Execute the notification operation on the given GATT instance.
     * @param gatt BluetoothGatt instance (nullable).
     */
    override fun execute(gatt: BluetoothGatt?) {
        // Always looked up under GattUuids.serviceUuid, whatever characteristic UUID was given.
        val characteristic: BluetoothGattCharacteristic? =
            gatt?.getService(GattUuids.serviceUuid)?.getCharacteristic(characteristicUuid)

        // Returns before any logging, so a missing service or characteristic leaves no trace in
        // the log.
        if (gatt == null || characteristic == null) return

        // This only enables local delivery of notifications. The peripheral starts sending only
        // after its client configuration descriptor is written below.
        gatt.setCharacteristicNotification(characteristic, enable)

        // Sets the NO_RESPONSE write type on the characteristic
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE

        // If the characteristic has no client configuration descriptor, local notification state
        // is still changed but nothing is written to the device.
        val descriptor = characteristic.getDescriptor(clientConfigDescriptorUuid)

        if (enable) {
            descriptor?.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        } else {
            descriptor?.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)
        }

        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "WRITE: Writing descriptor to: ${device.address}"
        )
        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "+++++: Service UUID ${GattUuids.serviceUuid}"
        )
        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "+++++: Characteristic UUID $characteristicUuid"
        )
        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "+++++: Descriptor UUID $clientConfigDescriptorUuid"
        )
        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "+++++: Value (raw): ${descriptor?.value}"
        )

        // For enable this logs "0100" and for disable "0000", the two bytes of the standard
        // notification values.
        val hex = descriptor?.value?.joinToString("") { "%02X".format(it) } ?: ""

        LogRouter.logWithDefaultType(
            "MBBT_WRITE_OP",
            "+++++: Value (readable): $hex"
        )


        // Write the client configuration descriptor
        if (descriptor != null) {
            gatt.writeDescriptor(descriptor)
        }
    }
}
