/*
 * Keeps a smoker device's mutable state and merges each parsed DeviceState into it. The
 * capabilities list is the shared hub. On each applyState the Bluetooth, cloud and session-graph
 * capabilities carry over, while everything else is replaced by the state's entries.
 * updateFirmwareVersion reads the product and model name to decide Bluetooth chunking, and
 * getStatus reads lastSeenTime and any FanCapability that applyState supplied. Parcelling writes
 * only a marker integer, so a device read from a Parcel has default values only.
 */
package com.mb.domain.entities.device.internalElements

import android.os.Parcel
import android.os.Parcelable
import com.mb.domain.entities.device.internalElements.temperature.FahrenheitTemperature
import com.mb.domain.entities.device.internalElements.temperature.TemperatureUnit
import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.internalElements.capabilities.Capability
import com.mb.domain.entities.device.internalElements.capabilities.CloudCommunicationCapability
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability
import capability.SessionGraphCapability
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.internalElements.state.DeviceState
import com.mb.domain.entities.products.ProductEntity
import com.mb.domain.notifier.NotifierType
import java.util.concurrent.TimeUnit

class SmokerDevice : Device, Parcelable {
    var name: String? = null
    var modelCode: Int? = null
    override var firmwareVersion: String? = null
    var fallbackModel: String? = null
    override var hasFirmwareUpdate: Boolean = false
    var timestamp: Long = 0
    var product: ProductEntity? = null
    var hasBluetooth: Boolean = false
    var lastSeenTime: Long? = null
    var powerControl: Control = Control.Off
    /**
     * The list starts with one Bluetooth and one cloud capability. Later code finds them by type
     * with filterIsInstance().firstOrNull().
     */
    override var capabilities: ArrayList<Capability> = arrayListOf(
        BluetoothCommunicationCapability(), CloudCommunicationCapability()
    )
    override var meatProbes: MutableList<MeatProbe> = mutableListOf()
    var temperatureUnit: TemperatureUnit = FahrenheitTemperature()
    @JvmField
    var mcu: DeviceMCU = DeviceMCU.Unknown
    /**
     * This backs the configuration getter. applyState overrides it with CONFIG_1 or CONFIG_2 when
     * mcu is MCU_1 or MCU_2.
     */
    var generation: DeviceConfiguration = DeviceConfiguration.Unknown
    /**
     * Replaced by the state's pendingEvents on every applyState and emptied by reset.
     */
    var timer: List<Int> = emptyList()
    var isConnected: Boolean = false
    override var model: DeviceModel? = null
    /**
     * These interface properties are read-only views over the fields above. For example,
     * configuration returns generation and powerState returns powerControl.
     */
    override val deviceName get() = name
    override val mcuVersion get() = mcu
    override val powerState get() = powerControl
    override val configuration get() = generation
    override val temperatureUnits get() = temperatureUnit
    override val lastConnectionTimestamp get() = timestamp

    override fun updateDeviceName(name: String) { this.name = name }
    override fun promote(newSmokerMCU: DeviceMCU) = setMcu(newSmokerMCU)
    override fun updateModel(model: DeviceModel) { this.model = model }
    override fun updateHasFirmwareUpdate(hasUpdate: Boolean) { hasFirmwareUpdate = hasUpdate }
    override fun updateCommunicationCapability(communicationCapability: Capability) {
        // Matching uses the exact runtime class. Passing a new CloudCommunicationCapability drops
        // the old one and appends the new one at the end, while a subclass instance would not
        // remove a parent-class entry.
        capabilities.removeIf { it.javaClass == communicationCapability.javaClass }
        capabilities.add(communicationCapability)
    }
    override fun updateMeatProbes(meatProbes: MutableList<MeatProbe>) { this.meatProbes = meatProbes }
    override fun updateConfiguration(configuration: DeviceConfiguration) { generation = configuration }
    override fun updateDeviceState(deviceStateParsedData: DeviceState) = applyState(deviceStateParsedData)
    override fun updateConnectionTimestamp(connectionTimestamp: Long) { timestamp = connectionTimestamp }

    /**
     * Returns false whenever product, features or sessionGraph is null.
     */
    fun isShowHistory(): Boolean {
        return product?.features?.sessionGraph?.showHistory ?: false
    }

    fun isSessionGraphVisible(): Boolean {
        return product?.features?.sessionGraph?.visibility ?: false
    }

    /**
     * Prefers product.model. fallbackModel, which applyState can set from the state's label, is
     * used only when product or its model is null.
     */
    fun getModelName(): String? {
        return product?.model ?: fallbackModel
    }

    /**
     * Keeps at most one session graph. Any existing one is logged and removed before the new
     * session is added, with its control set to Off.
     */
    fun addSession(session: DeviceSession) {
        // Only checks presence. clearDeviceSession then removes every SessionGraphCapability, not
        // just the first.
        if (this.capabilities.filterIsInstance<SessionGraphCapability>().firstOrNull() != null) {
            LogRouter.log(DeviceSession::class.java.simpleName, "Existing session overwritten", NotifierType.EXTERNAL)
            this.clearDeviceSession()
        }
        LogRouter.log(DeviceSession::class.java.simpleName, "session added", NotifierType.EXTERNAL)
        this.capabilities.add(SessionGraphCapability(Control.Off, session))
    }

    /**
     * Drops what the last state reported: only the Bluetooth and cloud capabilities stay, power is
     * off and there are no probes or timers.
     */
    fun reset() {
        capabilities.retainAll { it is BluetoothCommunicationCapability || it is CloudCommunicationCapability }
        powerControl = Control.Off
        meatProbes = mutableListOf()
        timer = emptyList()
    }

    fun clearDeviceSession() {
        capabilities.removeIf { capability -> capability is SessionGraphCapability }
    }

    fun setMcu(newSmokerMCU: DeviceMCU) {
        this.mcu = newSmokerMCU
    }

    /**
     * Replaces the capabilities with the state's entries. It then re-appends the first Bluetooth,
     * cloud and session-graph capabilities found before, in that order, so settings such as
     * useChunksOfData and a running session survive the update. Label, code and extras overwrite
     * only when present, while the other fields are always assigned.
     */
    fun applyState(deviceStateParsedData: DeviceState) {
        val bluetoothCapability =
            this.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
        val cloudCapability = this.capabilities.filterIsInstance<CloudCommunicationCapability>().firstOrNull()
        val session = this.capabilities.filterIsInstance<SessionGraphCapability>().firstOrNull()

        // Empties the old list object before the reference is swapped. The three capabilities were
        // captured just before this.
        this.capabilities.clear()
        this.capabilities = deviceStateParsedData.entries

        if (bluetoothCapability != null) {
            this.capabilities.add(bluetoothCapability)
        }

        if (cloudCapability != null) {
            this.capabilities.add(cloudCapability as CloudCommunicationCapability)
        }

        if (session != null) {
            this.capabilities.add(session as SessionGraphCapability)
        }

        this.temperatureUnit = deviceStateParsedData.store
        this.powerControl = deviceStateParsedData.control

        // MCU_1 and MCU_2 pin the configuration whatever the state reports, while other MCUs,
        // including Unknown, take the state's value. setMcu must therefore run before applyState
        // for the pin to take effect.
        val generationTemp = when (mcu) {
            DeviceMCU.MCU_1 -> DeviceConfiguration.CONFIG_1
            DeviceMCU.MCU_2 -> DeviceConfiguration.CONFIG_2
            else -> deviceStateParsedData.configuration
        }

        this.generation = generationTemp

        // state can override fallback model
        deviceStateParsedData.label?.let {
            // Replacing fallbackModel can change getModelName, and with it the chunking threshold
            // in updateFirmwareVersion when product has no model.
            this.fallbackModel = it
        }

        // firmware version
        deviceStateParsedData.code?.takeIf { it.isNotEmpty() }?.let {
            // A null or empty code keeps the existing version. This assignment does not recompute
            // useChunksOfData, which only updateFirmwareVersion does.
            this.firmwareVersion = it
        }

        // state can override Extras
        deviceStateParsedData.extras?.let {
            // A null extras keeps the current probes. A non-null list, even an empty one, replaces
            // them.
            this.meatProbes = it
        }

        this.timer = deviceStateParsedData.pendingEvents

        // lastSeenTime is what getStatus uses to decide staleness.
        this.lastSeenTime = deviceStateParsedData.lastUpdated
    }

    /**
     * Stores the version, then sets useChunksOfData on the first Bluetooth capability. If no
     * Bluetooth capability exists, it returns after storing. Chunking needs a major.minor.patch
     * version that reaches the model's threshold, plus product.bluetoothDataChunks == true.
     */
    override fun updateFirmwareVersion(version: String) {
        this.firmwareVersion = version
        val retrieveBT =
            this.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
        if (retrieveBT == null) {
            return
        }
        var useChunks = false
        // An empty version leaves useChunks false.
        if (version.isNotEmpty()) {
            val firmwareVersion = version.split(".")

            // Fewer than three parts, such as "2.1", leaves useChunks false, and parts after the
            // third are ignored. A non-numeric part such as in "2.1.x" makes toInt throw
            // NumberFormatException after firmwareVersion is already stored.
            if (firmwareVersion.size >= 3) {
                // For example, "2.1.5" gives 2*1000 + 1*100 + 5 = 2105, and "1.0.25" gives 1025,
                // which exactly meets the first threshold. For the default threshold, "0.2.15"
                // gives 215 and qualifies, but "0.2.14" gives 214 and does not.
                val oldVersion = (firmwareVersion[0].toInt() * 1000) + (firmwareVersion[1].toInt() * 100) + firmwareVersion[2].toInt()

                // each model supports data chunks from its own firmware version on
                val versionSupportsChunks = when (getModelName()) {
                    "C:G:018:1:D" -> oldVersion >= 1025
                    "P:G:018:1:D" -> oldVersion >= 112
                    else -> oldVersion >= 215
                }

                // Both conditions are required. A null product means no chunking, whatever the
                // version.
                if (versionSupportsChunks && product?.bluetoothDataChunks == true) {
                    useChunks = true
                }
            }
        }
        // The flag is always written, so a later call can turn chunking off again.
        retrieveBT.useChunksOfData = useChunks

    }

    /**
     * Staleness is checked first, so a device unseen for over 30 minutes is UNKNOWN even if it is
     * powered on. The target comes from the first FanCapability, or 0 without one. When power is
     * On, a target of 0 or less gives ON and a target above 0 gives COOKING.
     */
    fun getStatus(): Device.DeviceStatus {
        var targetTemp = 0.0f
        val grillCapability = this.capabilities.filterIsInstance<FanCapability>().firstOrNull()
        if (grillCapability != null) {
            targetTemp = grillCapability.setTemperature
        }
        // A null last seen time gives UNKNOWN before any power check.
        val lastSeen = this.lastSeenTime ?: return Device.DeviceStatus.UNKNOWN
        // A last seen time with fewer than 13 digits is in seconds and is converted to milliseconds
        val lastSeenInMilliseconds: Long =
            if (lastSeen < 1000000000000L) lastSeen * 1000 else lastSeen
        // For example, a device last seen 31 minutes ago is 1,860,000 ms old, which exceeds
        // 1,800,000 and so gives UNKNOWN. A last seen time in the future gives a negative
        // difference and passes the check.
        return if (System.currentTimeMillis() - lastSeenInMilliseconds > TimeUnit.MINUTES.toMillis(30)) {
            Device.DeviceStatus.UNKNOWN
        } else if (this.powerControl == Control.Off) {
            Device.DeviceStatus.OFF
        } else if (this.powerControl == Control.On && targetTemp <= 0.0f) {
            Device.DeviceStatus.ON
        } else if (this.powerControl == Control.On && targetTemp > 0.0f) {
            Device.DeviceStatus.COOKING
        } else {
            Device.DeviceStatus.UNKNOWN
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "\n======[SmokerDevice]======\nTemperature Unit Flag: ${temperatureUnit.asString()} (${temperatureUnit.symbol})\nPower Control: $powerControl\nCapabilities$capabilities\nMeat Probes$meatProbes\n======\nSmokerDevice Generation: $generation\nSmokerDevice MCU: $mcu\nHas Firmware Update: $hasFirmwareUpdate\n======*End*======\n"
    }

    /**
     * Only the single int 1 is written, with no field values. createFromParcel reads that int back
     * so the Parcel position stays aligned, then returns a fresh default SmokerDevice.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<SmokerDevice> {
        override fun createFromParcel(parcel: Parcel): SmokerDevice {
            parcel.readInt()
            return SmokerDevice()
        }

        /**
         * The array is returned filled with nulls, and the caller fills it.
         */
        override fun newArray(size: Int): Array<SmokerDevice?> {
            return arrayOfNulls(size)
        }
    }
}
