/*
 * Boolean filter with eq and ne; fields left Absent are omitted when sent.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.Optional

data class SearchableBooleanFilterInput(
  val eq: Optional<Boolean?> = Optional.Absent,
  val ne: Optional<Boolean?> = Optional.Absent,
)
