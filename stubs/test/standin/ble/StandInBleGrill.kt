// Stand-in for the grill's Bluetooth LE side (a device: not rebuilt, it answers the app), on
// Robolectric's Bluetooth shadows: its advertisement (local name, manufacturer data = 8-byte MAC +
// 8-byte pairing code), its GATT services (smoker service FFF0-FFF5, Device Information 180A) and
// its answers to the app's writes: pair/connect replies on FFF2, B4 once notifications are on, B5
// Wi-Fi/cloud status frames on FFF4, the Wi-Fi scan list on FFF5, the result of the credentials.
// The scan list is framed as the app's GetWifiNetworksUseCase.parseNetworks reads it: 01, the
// networks separated by 1E, each "ssid 1F rssi 1F encryptionCode" as text, then 17.
package standin.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlin.random.Random
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

class StandInBleGrill(
    val address: String = "11:22:33:44:55:66",
    val name: String = "StandinGrill24",
    val pairingCode: String = "0102030405060708",
    val model: String = "C:G:P24:1:D",
    /** The first two characters pick the MCU: "14" MCU_1, "15" MCU_2, else MCU_3. */
    val firmware: String = "1601",
    val softwareVersion: String = "2.1.5",
    val networks: List<Network> = listOf(Network("HomeNetwork", -52, 3, "grill-pass"), Network("Neighbour", -70, 2, "other")),
) {
    class Network(val ssid: String, val rssi: Int, val encryption: Int, val password: String)

    /** 16 hex chars; the last 12 are the BLE address without colons. */
    val macAddress = "ABCD" + address.replace(":", "")
    /** Handed out at pairing; the app then connects with it (plain, or XOR the MAC later on). */
    var connectionCode: ByteArray? = null
    /** The network the grill joined with the last credentials, null until then. */
    var joinedSsid: String? = null

    private val main = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var app: BluetoothGattCallback? = null
    private val notifying = mutableSetOf<UUID>()
    private val buffer = ByteArrayOutputStream()
    private lateinit var replyCharacteristic: BluetoothGattCharacteristic
    private lateinit var statusCharacteristic: BluetoothGattCharacteristic
    private lateinit var rawCharacteristic: BluetoothGattCharacteristic

    /** The size of each credentials write the grill received, in order. */
    val credentialWrites = mutableListOf<Int>()

    /** While true the grill advertises every 500 ms to the scans then running. */
    var advertising = true

    /** While false the grill leaves the app's GATT connect unanswered (found, then out of reach). */
    var answersConnect = true

    /** Switches the adapter on, starts advertising and serves the grill's GATT. */
    fun install(): StandInBleGrill {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        Shadow.extract<ShadowBluetoothAdapter>(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(address)
        val shadowDevice = Shadow.extract<ShadowBluetoothDevice>(device)
        shadowDevice.setName(name)
        shadowDevice.setGattConnectionInterceptor { attach(it) }
        val nameBytes = name.toByteArray()
        val record = byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes +
            byteArrayOf(17, 0xFF.toByte()) + hex(macAddress) + hex(pairingCode)
        val result = ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0L)
        main.post(object : Runnable {
            override fun run() {
                if (!advertising) return
                Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner).scanCallbacks.toList()
                    .forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
                main.postDelayed(this, 500)
            }
        })
        return this
    }

    private fun attach(gatt: BluetoothGatt) {
        val shadow = Shadow.extract<ShadowBluetoothGatt>(gatt)
        app = shadow.gattCallback
        this.gatt = gatt
        notifying.clear()
        val write = PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE
        val smoker = BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        smoker.addCharacteristic(characteristic(uuid(1), write))
        replyCharacteristic = characteristic(uuid(2), PROPERTY_READ).also { smoker.addCharacteristic(it) }
        smoker.addCharacteristic(characteristic(uuid(3), write))
        statusCharacteristic = characteristic(uuid(4), PROPERTY_NOTIFY, true).also { smoker.addCharacteristic(it) }
        rawCharacteristic = characteristic(uuid(5), write or PROPERTY_NOTIFY, true).also { smoker.addCharacteristic(it) }
        val info = BluetoothGattService(short("180A"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        mapOf("2A24" to model, "2A26" to firmware, "2A28" to softwareVersion).forEach { (id, text) ->
            info.addCharacteristic(characteristic(short(id), PROPERTY_READ).apply { value = text.toByteArray() })
        }
        shadow.addDiscoverableService(smoker)
        shadow.addDiscoverableService(info)
        shadow.allowCharacteristicNotification(statusCharacteristic)
        shadow.allowCharacteristicNotification(rawCharacteristic)
        shadow.setGattCallback(Relay())
    }

    private fun characteristic(id: UUID, properties: Int, notify: Boolean = false) =
        BluetoothGattCharacteristic(id, properties, PERMISSION_READ or PERMISSION_WRITE).apply {
            if (notify) addDescriptor(BluetoothGattDescriptor(short("2902"), PERMISSION_READ or PERMISSION_WRITE))
        }

    /** [0E 08 x0..x7]: x = MAC XOR pairing code pairs; x = the connection code, plain or XOR the MAC, connects. */
    private fun onPairingWrite(bytes: ByteArray) {
        if (bytes.size != 10 || bytes[0] != 0x0E.toByte()) return
        val x = bytes.copyOfRange(2, 10)
        val code = connectionCode
        replyCharacteristic.value = when {
            x.contentEquals(xor(hex(macAddress), hex(pairingCode))) ->
                byteArrayOf(0x0A, 0x08) + (code ?: Random.nextBytes(8).also { connectionCode = it })
            code != null && (x.contentEquals(code) || x.contentEquals(xor(hex(macAddress), code))) -> byteArrayOf(0x0B, 0x00)
            else -> byteArrayOf(0x0B, 0x01)
        }
    }

    /** A5 frames: byte 1 app commands (0 scan, 1 Wi-Fi credentials, 3 SSID), byte 2 buffer flags. */
    private fun onCommand(bytes: ByteArray) {
        if (bytes.size < 3 || bytes[0] != 0xA5.toByte()) return
        val command = bytes[1].toInt()
        val flags = bytes[2].toInt()
        when {
            command and 1 != 0 -> {
                notifyStatus(1, 0, 0)
                if (networks.isEmpty()) notifyStatus(0, 0, 1 shl 2, delay = 500) else notifyStatus(1 shl 6, 0, 0, delay = 500)
            }
            command and (1 shl 3) != 0 -> notify(rawCharacteristic, (joinedSsid ?: "").toByteArray(), 200)
            flags and 1 != 0 && command == 0 -> {
                val records = networks.joinToString("\u001E") { n -> "${n.ssid}\u001F${n.rssi}\u001F${n.encryption}" }
                val list = byteArrayOf(1) + records.toByteArray() + byteArrayOf(0x17)
                notify(rawCharacteristic, list, 200)
                notifyStatus(0, 1 shl 3, 0, delay = 300)
            }
            flags and 2 != 0 && command == 0 -> notifyStatus(0, 1 shl 4, 0)
            flags and (1 shl 2) != 0 -> {
                buffer.reset()
                notifyStatus(0, 1, 0)
            }
            flags and (1 shl 3) != 0 -> notifyStatus(0, 2, 0)
            flags and (1 shl 4) != 0 -> join()
        }
    }

    /** Credentials blob 01 SSID 1E password 17: busy, then joined (Wi-Fi, internet, IoT, shadow) or the error bit. */
    private fun join() {
        val blob = buffer.toByteArray()
        val separator = blob.indexOf(0x1E.toByte())
        val ssid = if (separator > 0) String(blob, 1, separator - 1) else ""
        val password = if (separator > 0) String(blob, separator + 1, blob.size - separator - 2) else ""
        val network = networks.firstOrNull { it.ssid == ssid }
        notifyStatus(1 shl 7, 0, 0)
        when {
            network == null -> notifyStatus(0, 0, 1, delay = 1000)
            network.password != password -> notifyStatus(0, 0, 2, delay = 1000)
            else -> {
                joinedSsid = ssid
                notifyStatus(0b11110, 0, 0, delay = 1000)
            }
        }
    }

    private fun notifyStatus(first: Int, second: Int, third: Int, delay: Long = 200) =
        notify(statusCharacteristic, byteArrayOf(0xB5.toByte(), first.toByte(), second.toByte(), third.toByte(), networks.size.toByte()), delay)

    private fun notify(characteristic: BluetoothGattCharacteristic, value: ByteArray, delay: Long) {
        main.postDelayed({
            val gatt = gatt ?: return@postDelayed
            if (characteristic.uuid in notifying) app?.onCharacteristicChanged(gatt, characteristic, value)
        }, delay)
    }

    /** Sits between the shadow GATT and the app's callback, answering what the app writes. */
    private inner class Relay : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (answersConnect) app?.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            app?.onServicesDiscovered(gatt, status)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            app?.onCharacteristicRead(gatt, characteristic, value, status)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val bytes = characteristic.value ?: ByteArray(0)
            when (characteristic.uuid) {
                uuid(1) -> onPairingWrite(bytes)
                uuid(3) -> onCommand(bytes)
                uuid(5) -> { credentialWrites += bytes.size; buffer.write(bytes) }
            }
            app?.onCharacteristicWrite(gatt, characteristic, status)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            val id = descriptor.characteristic.uuid
            val on = descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            if (on && notifying.add(id) && id == uuid(4)) {
                val mcu3 = !firmware.startsWith("14") && !firmware.startsWith("15")
                notify(statusCharacteristic, byteArrayOf(if (mcu3) 0xB4.toByte() else 0xB2.toByte(), 0, 0), 200)
            }
            if (!on) notifying.remove(id)
            app?.onDescriptorWrite(gatt, descriptor, status)
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            app?.onMtuChanged(gatt, mtu, status)
        }
    }

    companion object {
        val SERVICE: UUID = uuid(0)

        fun uuid(last: Int): UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF$last")

        fun short(id: String): UUID = UUID.fromString("0000$id-0000-1000-8000-00805F9B34FB")

        fun hex(text: String) = ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

        fun xor(a: ByteArray, b: ByteArray) = ByteArray(a.size) { (a[it].toInt() xor b[it].toInt()).toByte() }
    }
}
