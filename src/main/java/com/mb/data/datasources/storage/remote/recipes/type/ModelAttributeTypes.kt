/*
 * Lists the attribute types of a GraphQL schema enum, each case carrying its wire string.
 * UNKNOWN__ stands for values outside that list.
 */
package com.mb.data.datasources.storage.remote.recipes.type

import com.apollographql.apollo3.api.EnumType

/**
 * 	Scalar attribute types
 */
enum class ModelAttributeTypes(
    val rawValue: String
) {
    binary("binary"),
    binarySet("binarySet"),
    bool("bool"),
    list("list"),
    map("map"),
    number("number"),
    numberSet("numberSet"),
    string("string"),
    stringSet("stringSet"),
    _null("_null"),

    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Registers the enum by name with its ten known values; UNKNOWN__ is left out of this
         * list.
         */
        val type: EnumType = EnumType("ModelAttributeTypes", listOf("binary",
                "binarySet",
                "bool",
                "list",
                "map",
                "number",
                "numberSet",
                "string",
                "stringSet",
                "_null"))
    }
}
