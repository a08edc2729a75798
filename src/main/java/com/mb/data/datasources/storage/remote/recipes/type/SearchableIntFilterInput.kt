/*
 * Holds filter criteria on an integer value as one immutable input, with comparison and range
 * operators in separate optional fields.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.Optional

/**
 * Any operator left unset stays Optional.Absent.
 */
data class SearchableIntFilterInput(
  val ne: Optional<Int?> = Optional.Absent,
  val gt: Optional<Int?> = Optional.Absent,
  val lt: Optional<Int?> = Optional.Absent,
  val gte: Optional<Int?> = Optional.Absent,
  val lte: Optional<Int?> = Optional.Absent,
  val eq: Optional<Int?> = Optional.Absent,
  val range: Optional<List<Int?>?> = Optional.Absent,
)
