/*
 * Cook-time buckets, each with a filter text and a shorter display name, plus two lookups that
 * turn either text back into a value.
 */
package com.mb.domain.entities.recipes

/**
 * The texts in each constructor call are repeated as literals in enumOf and enumOfTitle, so
 * changing one here means changing the matching branch below.
 */
enum class CookTime(val filter: String, val friendlyName: String) {
    ZeroToThirtyMin("0 - 30 min", "0-30 Min"),
    ThirtyToSixtyMin("30 - 60 min", "30-60 Min"),
    OneToTwoHours("1 - 2 hours", "1-2 Hrs"),
    ThreeToFourHours("3 - 4 hours", "3-4 Hrs"),
    FiveToSixHours("5 - 6 hours", "5-6 Hrs"),
    SixPlusHours("6+ hours", "6+ Hrs");

    companion object {
        /**
         * Compares the input case-insensitively against each filter text in order, matching whole
         * strings only. For example, "6+ HOURS" gives SixPlusHours. A null input makes
         * contentEquals false in every branch, so null and any unmatched text both return
         * ZeroToThirtyMin.
         */
        fun enumOf(filter: String?): CookTime {
            return when {
                filter.contentEquals("0 - 30 min", true) -> ZeroToThirtyMin
                filter.contentEquals("30 - 60 min", true) -> ThirtyToSixtyMin
                filter.contentEquals("1 - 2 hours", true) -> OneToTwoHours
                filter.contentEquals("3 - 4 hours", true) -> ThreeToFourHours
                filter.contentEquals("5 - 6 hours", true) -> FiveToSixHours
                filter.contentEquals("6+ hours", true) -> SixPlusHours
                else -> ZeroToThirtyMin
            }
        }

        /**
         * Works like enumOf, but matches the friendlyName texts. For example, "3-4 hrs" gives
         * ThreeToFourHours, and null or unmatched text returns ZeroToThirtyMin.
         */
        fun enumOfTitle(title: String?): CookTime {
            return when {
                title.contentEquals("0-30 Min", true) -> ZeroToThirtyMin
                title.contentEquals("30-60 Min", true) -> ThirtyToSixtyMin
                title.contentEquals("1-2 Hrs", true) -> OneToTwoHours
                title.contentEquals("3-4 Hrs", true) -> ThreeToFourHours
                title.contentEquals("5-6 Hrs", true) -> FiveToSixHours
                title.contentEquals("6+ Hrs", true) -> SixPlusHours
                else -> ZeroToThirtyMin
            }
        }
    }

}
