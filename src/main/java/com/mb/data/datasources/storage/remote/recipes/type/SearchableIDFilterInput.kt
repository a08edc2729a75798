/*
 * Holds filter criteria on an ID value as one immutable input, with each comparison, text-match,
 * existence or range operator in its own optional field.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.Optional

/**
 * Every field defaults to Optional.Absent, which is not the same as Optional.Present(null). The
 * exists field takes a Boolean and range takes a list of strings.
 */
data class SearchableIDFilterInput(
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
