/*
 * Wraps one list of strings named csvData, declared non-nullable.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class SuggestedRecipesDTO(
    val csvData: List<String>
)
