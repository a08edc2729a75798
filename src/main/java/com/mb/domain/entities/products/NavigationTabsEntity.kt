/*
 * Holds four nullable Boolean flags and implements Parcelable by hand so that null survives a
 * parcel round trip. Each flag is written as a presence int, followed by a value int only when
 * present. CREATOR reads them back in the same order, so the writer and the reader must keep the
 * field order devices, recipes, profile, community.
 */
package com.mb.domain.entities.products

import android.os.Parcel
import android.os.Parcelable

data class NavigationTabsEntity(
    val devices: Boolean?,
    val recipes: Boolean?,
    val profile: Boolean?,
    val community: Boolean?
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Example: devices=true writes 1 then 1, while devices=null writes only 0, so the
            // reader must not consume a second int for it.
            if (devices == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (devices) 1 else 0)
            }
            if (recipes == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (recipes) 1 else 0)
            }
            if (profile == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (profile) 1 else 0)
            }
            if (community == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (community) 1 else 0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NavigationTabsEntity> {
            // Kotlin evaluates the arguments left to right, so each presence int is read before
            // its value int, matching writeToParcel.
            override fun createFromParcel(parcel: Parcel) = NavigationTabsEntity(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0)
            override fun newArray(size: Int) = arrayOfNulls<NavigationTabsEntity>(size)
        }
    }
}
