package com.mb.data.datasources.storage.remote.recipes.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.mb.data.datasources.storage.remote.recipes.SearchRecipesQuery

/**
 * Reads and writes the searchRecipes response tree: Data → SearchRecipes → Item → Images → Item1.
 * Each nested adapter is wrapped in Adapters.obj, so every level is parsed as its own JSON object.
 */
object SearchRecipesQuery_ResponseAdapter {
  object Data : Adapter<SearchRecipesQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("searchRecipes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchRecipesQuery.Data {
      var _searchRecipes: SearchRecipesQuery.SearchRecipes? = null
      while (true) {
        // selectName gives the key's position in RESPONSE_NAMES, so branch numbers must stay in
        // step with that list's order. Any other result ends the loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          // A missing or null "searchRecipes" leaves the field null rather than failing the parse.
          0 -> _searchRecipes =
              Adapters.nullable(Adapters.obj(SearchRecipes)).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchRecipesQuery.Data(
        searchRecipes = _searchRecipes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchRecipesQuery.Data
    ) {
      // The key is always written, with null when the value is null, so the output has the same
      // shape as a response.
      writer.name("searchRecipes")
      Adapters.nullable(Adapters.obj(SearchRecipes)).toJson(writer, customScalarAdapters,
          value.searchRecipes)
    }
  }

  object SearchRecipes : Adapter<SearchRecipesQuery.SearchRecipes> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchRecipesQuery.SearchRecipes {
      var _items: List<SearchRecipesQuery.Item?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Both the list and each entry may be null. Null entries are kept in place, not dropped.
          0 -> _items =
              Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(Item)))).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchRecipesQuery.SearchRecipes(
        items = _items
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchRecipesQuery.SearchRecipes
    ) {
      writer.name("items")
      Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(Item)))).toJson(writer, customScalarAdapters,
          value.items)
    }
  }

  object Item : Adapter<SearchRecipesQuery.Item> {
    /**
     * Order matters: index 0 is "id" and 5 is "categories", matching the when branches below.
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
        SearchRecipesQuery.Item {
      var _id: String? = null
      var _title: String? = null
      var _images: SearchRecipesQuery.Images? = null
      var _cooktime: String? = null
      var _method: List<String?>? = null
      var _categories: List<String?>? = null
      // A key seen twice keeps its last value, since each branch simply reassigns.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> _title = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> _images =
              Adapters.nullable(Adapters.obj(Images)).fromJson(reader, customScalarAdapters)
          3 -> _cooktime = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> _method =
              Adapters.nullable(Adapters.list(Adapters.NullableStringAdapter)).fromJson(reader, customScalarAdapters)
          5 -> _categories =
              Adapters.nullable(Adapters.list(Adapters.NullableStringAdapter)).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // id and title use !!, so a response without them throws NullPointerException and the whole
      // Item fails. The other four fields stay null when absent.
      return SearchRecipesQuery.Item(
        id = _id!!,
        title = _title!!,
        images = _images,
        cooktime = _cooktime,
        method = _method,
        categories = _categories
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchRecipesQuery.Item
    ) {
      // All six fields are written every time, in RESPONSE_NAMES order, nulls included.
      writer.name("id")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("title")
      Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("images")
      Adapters.nullable(Adapters.obj(Images)).toJson(writer, customScalarAdapters,
          value.images)
      writer.name("cooktime")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.cooktime)
      writer.name("method")
      Adapters.nullable(Adapters.list(Adapters.NullableStringAdapter)).toJson(writer,
          customScalarAdapters, value.method)
      writer.name("categories")
      Adapters.nullable(Adapters.list(Adapters.NullableStringAdapter)).toJson(writer,
          customScalarAdapters, value.categories)
    }
  }

  object Images : Adapter<SearchRecipesQuery.Images> {
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchRecipesQuery.Images {
      var _items: List<SearchRecipesQuery.Item1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The image list and its entries may each be null. Each entry carries only a nullable
          // file string.
          0 -> _items =
              Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(Item1)))).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchRecipesQuery.Images(
        items = _items
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchRecipesQuery.Images
    ) {
      writer.name("items")
      Adapters.nullable(Adapters.list(Adapters.nullable(Adapters.obj(Item1)))).toJson(writer,
          customScalarAdapters, value.items)
    }
  }

  object Item1 : Adapter<SearchRecipesQuery.Item1> {
    val RESPONSE_NAMES: List<String> = listOf("file")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SearchRecipesQuery.Item1 {
      var _file: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _file = Adapters.NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return SearchRecipesQuery.Item1(
        file = _file
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: SearchRecipesQuery.Item1
    ) {
      writer.name("file")
      Adapters.NullableStringAdapter.toJson(writer, customScalarAdapters, value.file)
    }
  }
}
