/*
 * Turns a searchRecipes GraphQL response into a SearchRecipeResponse holding recipe items, images
 * and picture files, and writes those models back out as JSON. The adapters keep no state. Each
 * fromJson gathers fields into local variables while it walks the current object's names, then
 * builds the model once no listed name is left. Parsing goes down the levels through nested
 * adapters. obj() opens and closes the JSON object for each nested level, and nullable() turns a
 * JSON null at that level into a Kotlin null. Each toJson writes only the names its fromJson
 * reads, in RESPONSE_NAMES order.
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
import com.mb.data.datasources.storage.remote.recipes.RecipeImage
import com.mb.data.datasources.storage.remote.recipes.RecipeItem
import com.mb.data.datasources.storage.remote.recipes.RecipeTag
import com.mb.data.datasources.storage.remote.recipes.SearchRecipeResponse
import com.mb.data.datasources.storage.remote.recipes.SearchRecipesData

/**
 * Reads and writes the searchRecipes response tree: Data → SearchRecipes → Item → Images → Item1.
 * Each nested adapter is wrapped in obj(), so every level is parsed as its own JSON object.
 */
object SearchRecipesQuery_ResponseAdapter {
  object Data : Adapter<SearchRecipeResponse> {
    /**
     * selectName returns a position in this list, so the index in each when branch must keep the
     * same order as the names here. The same holds for every RESPONSE_NAMES below.
     */
    val RESPONSE_NAMES: List<String> = listOf("searchRecipes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchRecipeResponse {
      var _searchRecipes: SearchRecipesData? = null
      // selectName yields the position of the next field name found in RESPONSE_NAMES. Any result
      // without a matching branch breaks the loop, and the object is then built from whatever was
      // collected.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _searchRecipes =
              SearchRecipes.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // searchRecipes stays null both when the key is absent and when its value is JSON null.
      return SearchRecipeResponse(
        searchRecipes = _searchRecipes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchRecipeResponse
    ) {
      // No braces are written here; obj() on the nested adapter wraps the SearchRecipes fields in
      // their own object.
      writer.name("searchRecipes")
      SearchRecipes.obj().nullable().toJson(writer, customScalarAdapters,
          value.searchRecipes)
    }
  }

  object SearchRecipes : Adapter<SearchRecipesData> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchRecipesData {
      var _items: List<RecipeItem?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The chain reads from the outside in: the outer nullable() accepts a null array, list()
          // walks its elements, and the inner nullable() allows single null entries. For example,
          // [null, {…}] gives a two-element list whose first item is null.
          0 -> _items =
              Item.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // total is never read from the JSON, so it is always null in models built here, and toJson
      // below does not write it.
      return SearchRecipesData(
        items = _items,
        total = null
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchRecipesData
    ) {
      writer.name("items")
      Item.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.items)
    }
  }

  object Item : Adapter<RecipeItem> {
    /**
     * These six names map to branches 0 to 5 in fromJson; skill and published in RecipeItem have
     * no entry here.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "id",
      "title",
      "images",
      "cooktime",
      "method",
      "categories"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RecipeItem {
      var _id: String? = null
      var _title: String? = null
      var _images: RecipeImage? = null
      var _cooktime: String? = null
      var _method: List<String?>? = null
      var _categories: List<String?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // id and title use StringAdapter rather than NullableStringAdapter because both are
          // non-null in RecipeItem.
          0 -> _id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _title = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _images =
              Images.obj().nullable().fromJson(reader, customScalarAdapters)
          3 -> _cooktime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _method =
              NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          5 -> _categories =
              NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The !! throws NullPointerException when a recipe object had no id or title, so each item
      // must carry both. skill and published are always null from this adapter.
      return RecipeItem(
        id = _id!!,
        title = _title!!,
        images = _images,
        cooktime = _cooktime,
        method = _method,
        categories = _categories,
        skill = null,
        published = null
      )
    }

    /**
     * skill and published are not written, so a write-then-read round trip brings them back as
     * null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RecipeItem
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("images")
      Images.obj().nullable().toJson(writer, customScalarAdapters,
          value.images)
      writer.name("cooktime")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.cooktime)
      writer.name("method")
      NullableStringAdapter.list().nullable().toJson(writer,
          customScalarAdapters, value.method)
      writer.name("categories")
      NullableStringAdapter.list().nullable().toJson(writer,
          customScalarAdapters, value.categories)
    }
  }

  object Images : Adapter<RecipeImage> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RecipeImage {
      var _items: List<RecipeTag?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Same null handling as the recipe items list: the whole images array or single pictures
          // inside it may be null.
          0 -> _items =
              Item1.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return RecipeImage(
        items = _items
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RecipeImage
    ) {
      writer.name("items")
      Item1.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.items)
    }
  }

  object Item1 : Adapter<RecipeTag> {
    val RESPONSE_NAMES: List<String> = listOf("file")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RecipeTag {
      var _file: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // file may be null, so a picture entry without a file still yields a RecipeTag.
          0 -> _file = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return RecipeTag(
        file = _file
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RecipeTag
    ) {
      writer.name("file")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.file)
    }
  }
}
