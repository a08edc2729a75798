/*
 * Top-level response whose "families" array becomes a list of FamilyDTO.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class FamilyResponseDTO(
    val families: List<FamilyDTO>
)
