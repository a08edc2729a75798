/*
 * Holds one recipe search filter as a GraphQL input value for Apollo, with one filter field for
 * each recipe attribute plus and, or and not fields that nest more filters of this same type, so
 * conditions can form a tree of any depth. Every field starts as Optional.Absent, which Apollo
 * leaves out of the request, so a caller wraps only the fields it wants in Optional.Present.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.Optional

/**
 * Optional.Present(null) is not the same as Absent, because it sends an explicit null for that
 * field, and the and and or lists may also hold null entries.
 */
data class SearchableRecipeFilterInput(
    val id: Optional<SearchableIDFilterInput?> = Optional.Absent,
    val domain: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val title: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val description: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val video: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val servings: Optional<SearchableIntFilterInput?> = Optional.Absent,
    val skill: Optional<SearchableIntFilterInput?> = Optional.Absent,
    val preptime: Optional<SearchableIntFilterInput?> = Optional.Absent,
    val cooktime: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val temperature: Optional<SearchableIntFilterInput?> = Optional.Absent,
    val website: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val slug: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val author: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val method: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val categories: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val published: Optional<SearchableBooleanFilterInput?> = Optional.Absent,
    val createdAt: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val updatedAt: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val shopifyId: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val shopifyUrl: Optional<SearchableStringFilterInput?> = Optional.Absent,
    val and: Optional<List<SearchableRecipeFilterInput?>?> = Optional.Absent,
    val or: Optional<List<SearchableRecipeFilterInput?>?> = Optional.Absent,
    val not: Optional<SearchableRecipeFilterInput?> = Optional.Absent,
)
