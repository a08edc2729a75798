/*
 * Pairs an optional preset filter name with an optional FilterBundle. Equality and hashing use
 * both fields. FilterBundle defines no equals, so bundles compare by reference.
 */
package com.mb.domain.entities.recipes

class FilterParams(
    val presetFilter: String?,
    val filterBundle: FilterBundle?
) {
    override fun toString(): String {
        return "Params(filterBundle=$filterBundle, presetFilter=$presetFilter)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterParams) return false

        if (filterBundle != other.filterBundle) return false
        if (presetFilter != other.presetFilter) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field adds 0, and each step multiplies by 31.
        var result = filterBundle?.hashCode() ?: 0
        result = 31 * result + (presetFilter?.hashCode() ?: 0)
        return result
    }
}
