/*
 * Holds one recorded device session: a state string, start and end times, and the list of
 * DeviceState snapshots. It can be passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must handle the fields in the same order, and snapshots travel as a
 * count followed by each item.
 */
package com.mb.domain.entities.device

import android.os.Parcel
import android.os.Parcelable
import com.mb.domain.entities.device.internalElements.state.DeviceState
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.temperature.TemperatureUnit

data class DeviceSession(
    val id: Int = 0,
    var state: String = "",
    var start: Long = 0L,
    val macAddress: String = "",
    var end: Long = 0L,
    val snapshotCount: Int = 0,
    val snapshots: List<DeviceState> = ArrayList(),
    var model: String? = "",
    var name: String? = "",
) : Parcelable {

    /**
     * Returns the newest snapshot's store value, or null when no snapshots exist.
     */
    fun getCurrentSnapshotState(): TemperatureUnit? {
        return snapshots.lastOrNull()?.store
    }

    /**
     * A session with end set returns end minus start. An open session, with end at 0, is measured
     * against the current time in seconds. For example, start 1000 and currentTimeMillis 1,600,000
     * give 1600 minus 1000, which is 600.
     */
    fun getDuration(): Long {
        LogRouter.log("SessionGraphViewModel", "Session duration end=$end, start=$start", NotifierType.EXTERNAL)
        if (end > 0) {
            return end - start
        }
        val duration = System.currentTimeMillis() / 1000 - start
        LogRouter.log("SessionGraphViewModel", "current duration= $duration", NotifierType.EXTERNAL)
        return duration
    }

    /**
     * Only the exact uppercase string ACTIVE counts.
     */
    fun isActive() = state == "ACTIVE"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(state)
            writeLong(start)
            writeString(macAddress)
            writeLong(end)
            writeInt(snapshotCount)

            // The size goes first so that createFromParcel knows how many entries to read back.
            writeInt(snapshots.size)
            snapshots.forEach { writeParcelable(it, flags) }

            writeString(model)
            writeString(name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeviceSession> {
            override fun createFromParcel(parcel: Parcel): DeviceSession {
                // Reads the fields in the order writeToParcel wrote them. Null state and
                // macAddress become empty strings, while model and name stay nullable.
                return DeviceSession(
                    id = parcel.readInt(),
                    state = parcel.readString() ?: "",
                    start = parcel.readLong(),
                    macAddress = parcel.readString() ?: "",
                    end = parcel.readLong(),
                    snapshotCount = parcel.readInt(),
                    snapshots = ArrayList<DeviceState>().apply {
                        // A snapshot that reads back as null is skipped, so the list can end up
                        // shorter than the written count. snapshotCount is restored on its own and
                        // need not match the list size.
                        repeat(parcel.readInt()) {
                            parcel.readParcelable<DeviceState>(DeviceState::class.java.classLoader)
                                ?.let { add(it) }
                        }
                    },
                    model = parcel.readString(),
                    name = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<DeviceSession?> {
                return arrayOfNulls(size)
            }
        }
    }
}
