package mapping

import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FoodType

// Entries that are null or hold "[" are skipped; unknown names map to Other.
fun List<String?>?.parseCookingStyles(): ArrayList<CookingStyle> =
    orEmpty().filterNotNull().filterNot { it.contains("[") }.mapTo(ArrayList()) { CookingStyle.enumOf(it) }

fun List<String?>?.parseFoodTypes(): ArrayList<FoodType> =
    orEmpty().filterNotNull().filterNot { it.contains("[") }.mapTo(ArrayList()) { FoodType.enumOf(it) }
