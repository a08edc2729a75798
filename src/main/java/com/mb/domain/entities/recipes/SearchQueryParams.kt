/*
 * Carries a search query string as an argument, printed as Params(query=...).
 */
package com.mb.domain.entities.recipes

data class SearchQueryParams(val query: String) {
    override fun toString() = "Params(query=$query)"
}
