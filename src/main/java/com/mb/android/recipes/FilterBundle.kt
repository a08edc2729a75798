/*
 * Carries four lists of recipe filter values through an Android Parcel. writeToParcel writes each
 * list as an int count, then each value's enum name, in the order food types, cooking styles, cook
 * times, skill levels. Creator.createFromParcel reads that same sequence back and maps the names
 * to constants with valueOf. Both methods must keep the same layout and order.
 */
package com.mb.android.recipes

import android.os.Parcel
import android.os.Parcelable
import com.mb.domain.entities.recipes.CookTime
import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FoodType
import com.mb.domain.entities.recipes.SkillLevel

class FilterBundle(
    var foodTypes: List<FoodType>,
    var cookingStyles: List<CookingStyle>,
    var cookTimes: List<CookTime>,
    var skillLevels: List<SkillLevel>
): Parcelable {

    class Creator : Parcelable.Creator<FilterBundle> {
        override fun createFromParcel(parcel: Parcel): FilterBundle {
            // An empty list was written as count 0, so the loop is skipped and an empty list
            // results.
            val foodTypesCount = parcel.readInt()
            val foodTypes = ArrayList<FoodType>(foodTypesCount)

            for(i in 0 until foodTypesCount) {
                // The loop reads exactly the count just read. valueOf throws if a written name no
                // longer matches a constant, and !! throws on a null string.
                val item = FoodType.valueOf(parcel.readString()!!)
                foodTypes.add(item)
            }

            val cookingStylesCount = parcel.readInt()
            val cookingStyles = ArrayList<CookingStyle>(cookingStylesCount)

            for(i in 0 until cookingStylesCount) {
                val item = CookingStyle.valueOf(parcel.readString()!!)
                cookingStyles.add(item)
            }

            val cookTimesCount = parcel.readInt()
            val cookTimes = ArrayList<CookTime>(cookTimesCount)

            for(i in 0 until cookTimesCount) {
                val item = CookTime.valueOf(parcel.readString()!!)
                cookTimes.add(item)
            }

            val skillLevelsCount = parcel.readInt()
            val skillLevels = ArrayList<SkillLevel>(skillLevelsCount)

            for(i in 0 until skillLevelsCount) {
                val item = SkillLevel.valueOf(parcel.readString()!!)
                skillLevels.add(item)
            }
            return FilterBundle(foodTypes, cookingStyles, cookTimes, skillLevels)
        }

        override fun newArray(size: Int): Array<FilterBundle?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name to unparcel
         * this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FilterBundle> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Counts come before the names so the reader knows how many strings belong to each
            // list.
            writeInt(foodTypes.size)
            for(foodType in foodTypes) {
                writeString(foodType.name)
            }

            writeInt(cookingStyles.size)
            for(cookingStyle in cookingStyles) {
                writeString(cookingStyle.name)
            }

            writeInt(cookTimes.size)
            for(cookTime in cookTimes) {
                writeString(cookTime.name)
            }

            writeInt(skillLevels.size)
            for(skillLevel in skillLevels) {
                writeString(skillLevel.name)
            }
        }
    }
}
