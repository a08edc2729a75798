/*
 * Cooking-style categories, each holding its filter text, plus a lenient lookup from text to
 * value.
 */
package com.mb.domain.entities.recipes

enum class CookingStyle(val filter: String) {
    Grilled("Grilled"),
    Smoked("Smoked"),
    Roasted("Roasted"),
    Seared("Seared"),
    Baked("Baked"),
    Boiled("Boiled"),
    Braised("Braised"),
    Fried("Fried"),
    Steamed("Steamed"),
    Handcrafted("Handcrafted"),
    Other("Other");

    companion object {
        /**
         * Matches the input case-insensitively against each filter text, as whole strings. For
         * example, "smoked" gives Smoked. Null, unknown text and "Other" itself all fall to the
         * else branch and return Other. Any new constant needs its own branch here, or it parses
         * as Other.
         */
        fun enumOf(filter: String?): CookingStyle {
            return when {
                filter.contentEquals("Grilled", true) -> Grilled
                filter.contentEquals("Smoked", true) -> Smoked
                filter.contentEquals("Roasted", true) -> Roasted
                filter.contentEquals("Seared", true) -> Seared
                filter.contentEquals("Baked", true) -> Baked
                filter.contentEquals("Boiled", true) -> Boiled
                filter.contentEquals("Braised", true) -> Braised
                filter.contentEquals("Fried", true) -> Fried
                filter.contentEquals("Steamed", true) -> Steamed
                filter.contentEquals("Handcrafted", true) -> Handcrafted
                else -> Other
            }
        }
    }
}
