/*
 * Rate-app settings that Android components pass as a Parcelable, with every field nullable.
 * writeToParcel and CREATOR must agree on the same field order and flag layout.
 */
package com.mb.domain.entities.products

import android.os.Parcel
import android.os.Parcelable

data class RateAppEntity(
    val visibility : Boolean?,
    val frequency: Long?,
    val count: Int?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field is written as an int flag (0 for null, 1 for present), followed by its value only
     * when present. For example, visibility true writes 1 then 1, and a null frequency writes just
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (visibility == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (visibility) 1 else 0)
        }
        if (frequency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(frequency)
        }
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RateAppEntity> {
            // Reads follow the write order exactly: a flag first, then the value only when the
            // flag is non-zero.
            override fun createFromParcel(parcel: Parcel) = RateAppEntity(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<RateAppEntity>(size)
        }
    }
}
