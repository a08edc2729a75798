/*
 * Food-type categories, each holding its filter text, plus a lenient lookup from text to value.
 */
package com.mb.domain.entities.recipes

enum class FoodType(val filter: String) {
    Beef("Beef"),
    Pork("Pork"),
    Poultry("Poultry"),
    Seafood("Seafood"),
    Sides("Sides"),
    Appetizer("Appetizer"),
    Chicken("Chicken"),
    Cocktails("Cocktails"),
    Dessert("Dessert"),
    SaucesAndRubs("Sauces and Rubs"),
    Other("Other");

    companion object {
        /**
         * Matches the input case-insensitively against each filter text, as whole strings. For
         * example, "sauces and rubs" gives SaucesAndRubs, while "Sauces & Rubs" returns Other.
         * Null and "Other" also reach the else branch. Any new constant needs its own branch here.
         */
        fun enumOf(filter: String?): FoodType {
            return when {
                filter.contentEquals("Beef", true) -> Beef
                filter.contentEquals("Pork", true) -> Pork
                filter.contentEquals("Poultry", true) -> Poultry
                filter.contentEquals("Seafood", true) -> Seafood
                filter.contentEquals("Sides", true) -> Sides
                filter.contentEquals("Appetizer", true) -> Appetizer
                filter.contentEquals("Chicken", true) -> Chicken
                filter.contentEquals("Cocktails", true) -> Cocktails
                filter.contentEquals("Dessert", true) -> Dessert
                filter.contentEquals("Sauces and Rubs", true) -> SaucesAndRubs
                else -> Other
            }
        }
    }
}
