/*
 * Converts the JSON result of a recipe query to and from its model classes, with one adapter per
 * level of the response tree: Data holds SearchRecipes, which holds a list of Item, each Item
 * holds Images, and Images holds a list of Item1. Each fromJson asks reader.selectName for the
 * next field it knows, stores the value in a local variable and leaves the loop through the else
 * branch before building the model. Nested levels are read by wrapping the child adapter with
 * obj(), nullable() and list(), so each adapter only handles the fields inside its own object.
 * Each toJson writes its fields as name and value pairs in a fixed order.
 */
package com.mb.data.datasources.storage.remote.recipes.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.GetRecipeOfTheMonthQuery

object GetRecipeOfTheMonthQuery_ResponseAdapter {

    object Data : Adapter<GetRecipeOfTheMonthQuery.Data> {

        /**
         * The position of each name in this list is the index that selectName returns, so it must
         * match the numbers in the when branches below.
         */
        val RESPONSE_NAMES = listOf("searchRecipes")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): GetRecipeOfTheMonthQuery.Data {
            var _searchRecipes: GetRecipeOfTheMonthQuery.SearchRecipes? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() lets the SearchRecipes adapter read the nested object, and nullable()
                    // turns a JSON null into a null property instead of passing it to that
                    // adapter.
                    0 -> _searchRecipes = SearchRecipes.obj().nullable().fromJson(
                        reader,
                        customScalarAdapters
                    )

                    else -> break
                }
            }
            return GetRecipeOfTheMonthQuery.Data(
                searchRecipes = _searchRecipes
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: GetRecipeOfTheMonthQuery.Data
        ) {
            writer.name("searchRecipes")
            // Because nullable() wraps the adapter, a null searchRecipes is written as an explicit
            // JSON null under its name rather than leaving the field out.
            SearchRecipes.obj().nullable().toJson(writer, customScalarAdapters, value.searchRecipes)
        }
    }


    object SearchRecipes : Adapter<GetRecipeOfTheMonthQuery.SearchRecipes> {
        val RESPONSE_NAMES = listOf("items")
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): GetRecipeOfTheMonthQuery.SearchRecipes {
            var _items: List<GetRecipeOfTheMonthQuery.Item?>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // The wrappers nest from the inside out: each element may be null, and the
                    // whole list may be null. For example, a JSON null gives _items = null, while
                    // [null, {...}] gives a two-element list whose first entry is null.
                    0 -> _items =
                        Item.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)

                    else -> break
                }
            }
            return GetRecipeOfTheMonthQuery.SearchRecipes(
                items = _items
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: GetRecipeOfTheMonthQuery.SearchRecipes
        ) {
            writer.name("items")
            Item.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
        }
    }

    object Item : Adapter<GetRecipeOfTheMonthQuery.Item> {
        /**
         * Indices 0 to 5 map to the when branches in fromJson, so reordering or adding a name
         * means renumbering those branches.
         */
        val RESPONSE_NAMES = listOf("id", "title", "images", "cooktime", "method", "categories")
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): GetRecipeOfTheMonthQuery.Item {
            var _id: String? = null
            var _title: String? = null
            var _images: GetRecipeOfTheMonthQuery.Images? = null
            var _cooktime: String? = null
            var _method: List<String?>? = null
            var _categories: List<String?>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // id and title use the non-null StringAdapter, unlike the other string fields
                    // here, which use NullableStringAdapter.
                    0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> _title = StringAdapter.fromJson(reader, customScalarAdapters)
                    2 -> _images =
                        Images.obj().nullable().fromJson(reader, customScalarAdapters)

                    3 -> _cooktime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    4 -> _method = NullableStringAdapter.list().nullable()
                        .fromJson(reader, customScalarAdapters)

                    5 -> _categories = NullableStringAdapter.list().nullable()
                        .fromJson(reader, customScalarAdapters)

                    else -> break
                }
            }
            // If the response never contained id or title, the matching local is still null and !!
            // throws a NullPointerException. Fields that are missing elsewhere just stay null in
            // the model.
            return GetRecipeOfTheMonthQuery.Item(
                id = _id!!,
                title = _title!!,
                images = _images,
                cooktime = _cooktime,
                method = _method,
                categories = _categories,
            )
        }


        /**
         * Fields are written in the same order as RESPONSE_NAMES, whatever order they had in the
         * JSON that was read.
         */
        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: GetRecipeOfTheMonthQuery.Item
        ) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("title")
            StringAdapter.toJson(writer, customScalarAdapters, value.title)
            writer.name("images")
            Images.obj().nullable().toJson(writer, customScalarAdapters, value.images)
            writer.name("cooktime")
            NullableStringAdapter.toJson(
                writer,
                customScalarAdapters,
                value.cooktime
            )
            writer.name("method")
            NullableStringAdapter.list().nullable()
                .toJson(writer, customScalarAdapters, value.method)
            writer.name("categories")
            NullableStringAdapter.list().nullable()
                .toJson(writer, customScalarAdapters, value.categories)
        }
    }

    /**
     * Adapts the images object of one recipe, which only carries a nullable list of Item1 entries.
     */
    object Images : Adapter<GetRecipeOfTheMonthQuery.Images> {
        val RESPONSE_NAMES = listOf("items")
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): GetRecipeOfTheMonthQuery.Images {
            var _items: List<GetRecipeOfTheMonthQuery.Item1?>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // This is the same nullable-list-of-nullable-objects chain used for
                    // SearchRecipes.items, applied here to Item1.
                    0 -> _items =
                        Item1.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)

                    else -> break
                }
            }
            return GetRecipeOfTheMonthQuery.Images(items = _items)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: GetRecipeOfTheMonthQuery.Images
        ) {
            writer.name("items")
            Item1.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.items)
        }
    }

    /**
     * Adapts one image entry, which has only a file string.
     */
    object Item1 : Adapter<GetRecipeOfTheMonthQuery.Item1> {
        val RESPONSE_NAMES = listOf("file")
        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): GetRecipeOfTheMonthQuery.Item1 {
            var _file: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // file may be absent or null, and in either case the resulting Item1 has file
                    // = null.
                    0 -> _file = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return GetRecipeOfTheMonthQuery.Item1(file = _file)
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: GetRecipeOfTheMonthQuery.Item1
        ) {
            writer.name("file")
            // The value is written as JSON null when file is null, so toJson always emits the file
            // name.
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.file)
        }
    }

}
