/*
 * Holds a model string as parameters; equality and hashing depend on model alone, and toString
 * prints it under the name Params.
 */
package com.mb.domain.entities.products

data class ModelParams (
    val model: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelParams) return false

        if (model != other.model) return false

        return true
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }

    override fun toString(): String {
        return "Params(model=$model)"
    }

}
