/*
 * Converts recipe skill levels between a numeric rank, a display name and the enum constant, with
 * both lookups falling back to Beginner.
 */
package com.mb.domain.entities.recipes

enum class SkillLevel(val level: Int, val friendlyName: String) {
    Beginner(1, "Beginner"),
    Intermediate(2, "Intermediate"),
    Advanced(3, "Advanced"),
    Master(4, "Master");

    companion object {
        /**
         * Any rank outside 1..4, including null, gives Beginner; for example, enumOf(0) and
         * enumOf(null) both return Beginner.
         */
        fun enumOf(level: Int?): SkillLevel {
            return when (level) {
                1 -> Beginner
                2 -> Intermediate
                3 -> Advanced
                4 -> Master
                else -> Beginner
            }
        }
        /**
         * Matching ignores case, so "master" gives Master. Null or unknown text gives Beginner,
         * because a null receiver equals only null.
         */
        fun enumOf(level: String?): SkillLevel {
            return when {
                level.equals("Beginner", true) -> Beginner
                level.equals("Intermediate", true) -> Intermediate
                level.equals("Advanced", true) -> Advanced
                level.equals("Master", true) -> Master
                else -> Beginner
            }
        }
    }
}
