package com.mb.data.datasources.analytics.klaviyo

import java.util.Locale

/**
 * Example: "mARY" gives "Mary"; empty input returns empty. Locale.ROOT keeps results the same on
 * every device locale.
 */
internal object KlaviyoDataSourceToTitle1 : (String) -> String {
    override fun invoke(value: String): String {
        // Lowercase the string and title-case its first character
        val lowercaseName = value.lowercase(Locale.ROOT)
        return if (lowercaseName.isNotEmpty()) {
            val first = lowercaseName[0]
            val upperChar = first.toString().uppercase(Locale.ROOT)
            // Uppercase can expand one char into several, e.g. 'ß' becomes "SS", trimmed here to
            // "Ss".
            val firstChar =
                if (upperChar.length > 1) {
                    // 'ŉ' keeps its full uppercase expansion, others keep only the first letter uppercase
                    if (first != '\u0149') {
                        upperChar[0] + upperChar.substring(1).lowercase(Locale.ROOT)
                    } else {
                        upperChar
                    }
                } else {
                    Character.toTitleCase(first).toString()
                }
            buildString {
                append(firstChar)
                append(lowercaseName.substring(1))
            }
        } else {
            lowercaseName
        }
    }
}
