/*
 * Wraps one id string. equals and hashCode depend only on id, so instances with equal ids act as
 * the same key.
 */
package com.mb.domain.entities.recipes

class IdParams(val id: String) {
    override fun toString(): String {
        return "Params(id=$id)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IdParams) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
