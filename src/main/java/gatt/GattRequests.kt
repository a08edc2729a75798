package gatt

import android.bluetooth.BluetoothDevice
import java.util.UUID

// The request types SmokerGattCallback queues; its read and write handling tells them apart by type.
class PairWriteRequest(service: UUID, characteristic: UUID, value: ByteArray?, device: BluetoothDevice, noResponse: Boolean) :
    WriteOperation(service, characteristic, value, device, noResponse)

class ConnectWriteRequest(service: UUID, characteristic: UUID, value: ByteArray?, device: BluetoothDevice, noResponse: Boolean) :
    WriteOperation(service, characteristic, value, device, noResponse)

/** The disconnect write; ConnectionTask closes the link once it has gone out. */
class SmokerWriteRequest(service: UUID, characteristic: UUID, value: ByteArray?, device: BluetoothDevice, noResponse: Boolean) :
    WriteOperation(service, characteristic, value, device, noResponse)

/** A command frame or raw buffer write. */
class BleWriteCommand(service: UUID, characteristic: UUID, value: ByteArray?, device: BluetoothDevice, noResponse: Boolean, kind: Int) :
    WriteOperation(service, characteristic, value, device, noResponse)

class PairReadRequest(service: UUID, characteristic: UUID, device: BluetoothDevice) : ReadOperation(service, characteristic, device)

class ConnectReadRequest(service: UUID, characteristic: UUID, device: BluetoothDevice) : ReadOperation(service, characteristic, device)

class FirmwareReadRequest(service: UUID, characteristic: UUID, device: BluetoothDevice) : ReadOperation(service, characteristic, device)

class ModelReadRequest(service: UUID, characteristic: UUID, device: BluetoothDevice) : ReadOperation(service, characteristic, device)

class SoftwareVersionReadRequest(service: UUID, characteristic: UUID, device: BluetoothDevice) : ReadOperation(service, characteristic, device)
