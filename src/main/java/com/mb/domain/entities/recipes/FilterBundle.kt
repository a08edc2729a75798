/*
 * Holds four lists of recipe filter choices plus an enabled flag, and can be carried between
 * Android components as a Parcelable. writeToParcel writes each list as its size followed by its
 * names, then the flag, and the Parcel constructor reads them back in exactly that order, so the
 * two must change together. matches searches the lists for text, and copy gives lists that can be
 * edited apart from the original.
 */
package com.mb.domain.entities.recipes

import android.os.Parcel
import android.os.Parcelable

class FilterBundle(
    val foodTypes: ArrayList<FoodType>,
    val cookingStyles: ArrayList<CookingStyle>,
    val cookTimes: ArrayList<CookTime>,
    val skillLevels: ArrayList<SkillLevel>,
    var enabled: Boolean
) : Parcelable {

    /**
     * Looks only at the lists, so a disabled bundle with choices is not empty.
     */
    fun isEmpty(): Boolean = foodTypes.isEmpty() && cookingStyles.isEmpty() &&
            cookTimes.isEmpty() && skillLevels.isEmpty()

    /**
     * Does a case-insensitive substring search and returns true on the first hit. Food types and
     * cooking styles are tested by filter, cook times by filter or friendlyName, and skill levels
     * by friendlyName only. An empty query is contained in any string, so it returns true whenever
     * some list has an item.
     */
    fun matches(query: String): Boolean {
        val queryLowerCased = query.lowercase()
        for (foodType in foodTypes) {
            if (foodType.filter.lowercase().contains(queryLowerCased)) {
                return true
            }
        }
        for (cookingStyle in cookingStyles) {
            if (cookingStyle.filter.lowercase().contains(queryLowerCased)) {
                return true
            }
        }
        for (cookTime in cookTimes) {
            if (cookTime.filter.lowercase().contains(queryLowerCased) ||
                cookTime.friendlyName.lowercase().contains(queryLowerCased)
            ) {
                return true
            }
        }
        for (skillLevel in skillLevels) {
            if (skillLevel.friendlyName.lowercase().contains(queryLowerCased)) {
                return true
            }
        }
        return false
    }

    /**
     * Wraps each list in a new ArrayList, so adding to or removing from the copy leaves this
     * bundle alone. The elements themselves are not copied.
     */
    fun copy(): FilterBundle =
        FilterBundle(
            ArrayList(this.foodTypes),
            ArrayList(this.cookingStyles),
            ArrayList(this.cookTimes),
            ArrayList(this.skillLevels),
            this.enabled
        )

    /**
     * Each list is rebuilt from a count followed by that many names. valueOf throws if a name
     * matches no constant, and the null assertion throws on a missing string.
     */
    constructor(parcel: Parcel) : this(
        arrayListOf<FoodType>().also { foodTypeNames ->
            repeat(parcel.readInt()) {
                foodTypeNames.add(FoodType.valueOf(parcel.readString()!!))
            }
        },
        arrayListOf<CookingStyle>().also { cookingStyleNames ->
            repeat(parcel.readInt()) {
                cookingStyleNames.add(CookingStyle.valueOf(parcel.readString()!!))
            }
        },
        arrayListOf<CookTime>().also { cookTimeNames ->
            repeat(parcel.readInt()) {
                cookTimeNames.add(CookTime.valueOf(parcel.readString()!!))
            }
        },
        arrayListOf<SkillLevel>().also { skillLevelNames ->
            repeat(parcel.readInt()) {
                skillLevelNames.add(SkillLevel.valueOf(parcel.readString()!!))
            }
        },
        parcel.readInt() == 1
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(foodTypes.size)
        foodTypes.forEach {
            out.writeString(it.name)
        }
        out.writeInt(cookingStyles.size)
        cookingStyles.forEach {
            out.writeString(it.name)
        }
        out.writeInt(cookTimes.size)
        cookTimes.forEach {
            out.writeString(it.name)
        }
        out.writeInt(skillLevels.size)
        skillLevels.forEach {
            out.writeString(it.name)
        }
        // Written as 1 or 0 because the reader compares against 1.
        out.writeInt(if (enabled) 1 else 0)
    }

    /**
     * Android looks up this CREATOR to rebuild bundles from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FilterBundle> {
        override fun createFromParcel(parcel: Parcel): FilterBundle {
            return FilterBundle(parcel)
        }

        override fun newArray(size: Int): Array<FilterBundle?> {
            return arrayOfNulls(size)
        }
    }
}
