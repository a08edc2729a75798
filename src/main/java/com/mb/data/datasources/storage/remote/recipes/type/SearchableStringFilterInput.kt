package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.Optional

/**
 * FilterInput for SearchableString fields
 */
data class SearchableStringFilterInput(
    val ne: Optional<String?> = Optional.Absent,
    val gt: Optional<String?> = Optional.Absent,
    val lt: Optional<String?> = Optional.Absent,
    val gte: Optional<String?> = Optional.Absent,
    val lte: Optional<String?> = Optional.Absent,
    val eq: Optional<String?> = Optional.Absent,
    val match: Optional<String?> = Optional.Absent,
    val matchPhrase: Optional<String?> = Optional.Absent,
    val matchPhrasePrefix: Optional<String?> = Optional.Absent,
    val multiMatch: Optional<String?> = Optional.Absent,
    val exists: Optional<Boolean?> = Optional.Absent,
    val wildcard: Optional<String?> = Optional.Absent,
    val regexp: Optional<String?> = Optional.Absent,
    val range: Optional<List<String?>?> = Optional.Absent,
)
