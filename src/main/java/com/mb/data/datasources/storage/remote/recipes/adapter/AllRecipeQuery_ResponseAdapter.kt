/*
 * Converts the JSON response of AllRecipeQuery into its Kotlin data classes and back, with one
 * adapter object per level of the response tree. Data holds listRecipes, which holds a list of
 * Item. Each Item holds Images, Ingredients and Directions, and these hold lists of Item1, Item2
 * and Item3. Every fromJson matches field names against its RESPONSE_NAMES and hands each matched
 * field to the adapter for that field's type, then builds the result when the loop ends. Every
 * toJson writes the same tree back, field by field, in a fixed order.
 */
package com.mb.data.datasources.storage.remote.recipes.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.mb.data.datasources.storage.remote.recipes.AllRecipeQuery

/**
 * The adapter used to write the [com.mb.data.datasources.storage.remote.recipes.AllRecipeQuery]
 * data based on the response format
 */
object AllRecipeQuery_ResponseAdapter {
  /**
   * The adapter used for the [Data] type
   */
  object Data : Adapter<AllRecipeQuery.Data> {
    /**
     * Field names this adapter reads. The index of each name in this list is the branch number
     * used by the when in fromJson, so reordering the list without renumbering the branches would
     * send values to the wrong field.
     */
    val RESPONSE_NAMES: List<String> = listOf("listRecipes")

    /**
     * Reads one Data object. If listRecipes never appears in the JSON, the variable stays null and
     * is passed on as null instead of failing, since the field is nullable.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AllRecipeQuery.Data {
      var listRecipes: AllRecipeQuery.ListRecipes? = null
      while (true) {
        // selectName returns the position of the matched name in RESPONSE_NAMES, and any other
        // result ends the loop. Fields may therefore arrive in any order, and a repeated name
        // overwrites the earlier value.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> listRecipes = ListRecipes.obj().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return AllRecipeQuery.Data(
        listRecipes = listRecipes
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AllRecipeQuery.Data
    ) {
      writer.name("listRecipes")
      // obj() wraps the nested object in begin and end markers, and nullable() writes JSON null
      // when listRecipes is null, so fromJson above can read back what is written here.
      ListRecipes.obj().nullable().toJson(writer, customScalarAdapters, value.listRecipes)
    }
  }

  /**
   * The adapter used for the [ListRecipes] type
   */
  object ListRecipes : Adapter<AllRecipeQuery.ListRecipes> {
    /**
     * The single name "items" maps to branch 0 in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AllRecipeQuery.ListRecipes {
      var items: List<AllRecipeQuery.Item?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Reads items as a nullable array whose entries may each be null. For example, [{...},
          // null] becomes a two-element list whose second entry is null, while a JSON null for the
          // whole field gives null.
          0 -> items = Item.obj().nullable().list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return AllRecipeQuery.ListRecipes(
        items = items
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AllRecipeQuery.ListRecipes
    ) {
      writer.name("items")
      // Uses the same adapter chain as fromJson, so list nullability and entry nullability match
      // in both directions.
      Item.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.items)
    }
  }

  /**
   * The adapter used for the [Item] type
   */
  object Item : Adapter<AllRecipeQuery.Item> {
    /**
     * Twelve names whose positions 0 to 11 match the branches in fromJson. For example, "skill" is
     * at index 6 and is read as a nullable Int.
     */
    val RESPONSE_NAMES: List<String> = listOf("title", "description", "id", "images",
        "cooktime", "servings", "skill", "ingredients", "directions", "author", "method",
        "categories")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AllRecipeQuery.Item {
      var title: String? = null
      var description: String? = null
      var id: String? = null
      var images: AllRecipeQuery.Images? = null
      var cooktime: String? = null
      var servings: List<Int?>? = null
      var skill: Int? = null
      var ingredients: AllRecipeQuery.Ingredients? = null
      var directions: AllRecipeQuery.Directions? = null
      var author: String? = null
      var method: List<String?>? = null
      var categories: List<String?>? = null
      // title and id are read with StringAdapter, which has no nullable wrapper, while every other
      // scalar uses a nullable adapter.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> images = Images.obj().nullable().fromJson(reader, customScalarAdapters)
          4 -> cooktime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // servings is a nullable list of nullable Ints, so [4, null, 6] reads as listOf(4, null,
          // 6).
          5 -> servings = NullableIntAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          6 -> skill = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          7 -> ingredients = Ingredients.obj().nullable().fromJson(reader,
              customScalarAdapters)
          8 -> directions = Directions.obj().nullable().fromJson(reader,
              customScalarAdapters)
          9 -> author = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          10 -> method = NullableStringAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          11 -> categories = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // title and id are required. If either name is missing from the object, its variable is
      // still null here and !! throws NullPointerException, so an Item without title or id cannot
      // be built.
      return AllRecipeQuery.Item(
        title = title!!,
        description = description,
        id = id!!,
        images = images,
        cooktime = cooktime,
        servings = servings,
        skill = skill,
        ingredients = ingredients,
        directions = directions,
        author = author,
        method = method,
        categories = categories
      )
    }

    /**
     * Writes all twelve fields in the order of RESPONSE_NAMES. Null fields are written as JSON
     * null rather than left out.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AllRecipeQuery.Item
    ) {
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("description")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("images")
      Images.obj().nullable().toJson(writer, customScalarAdapters, value.images)
      writer.name("cooktime")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.cooktime)
      writer.name("servings")
      NullableIntAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.servings)
      writer.name("skill")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.skill)
      writer.name("ingredients")
      Ingredients.obj().nullable().toJson(writer, customScalarAdapters, value.ingredients)
      writer.name("directions")
      Directions.obj().nullable().toJson(writer, customScalarAdapters, value.directions)
      writer.name("author")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.author)
      writer.name("method")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.method)
      writer.name("categories")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.categories)
    }
  }

  /**
   * The adapter used for the [Images] type
   */
  object Images : Adapter<AllRecipeQuery.Images> {
    /**
     * Like ListRecipes, Images keeps its entries under a single items field.
     */
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AllRecipeQuery.Images {
      var items: List<AllRecipeQuery.Item1?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Each entry is an Item1 object or null, and the whole list may also be null.
          0 -> items = Item1.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AllRecipeQuery.Images(
        items = items
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AllRecipeQuery.Images
    ) {
      writer.name("items")
      Item1.obj().nullable().list().nullable().toJson(writer,
          customScalarAdapters, value.items)
    }
  }

  /**
   * The adapter used for the [Item1] type
   */
  object Item1 : Adapter<AllRecipeQuery.Item1> {
    /**
     * Item1 reads only "file", at index 0.
     */
    val RESPONSE_NAMES: List<String> = listOf("file")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AllRecipeQuery.Item1 {
      var file: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // file is optional, so an Item1 with no file name in the JSON ends up with file null.
          0 -> file = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AllRecipeQuery.Item1(
        file = file
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AllRecipeQuery.Item1
    ) {
      writer.name("file")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.file)
    }
  }

  /**
   * The adapter used for the [Ingredients] type
   */
  object Ingredients : Adapter<AllRecipeQuery.Ingredients> {
    /**
     * Ingredients keeps its entries under a single items field, read at index 0.
     */
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AllRecipeQuery.Ingredients {
      var items: List<AllRecipeQuery.Item2?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Ingredient entries are read through Item2, each nullable, inside a nullable list.
          0 -> items = Item2.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AllRecipeQuery.Ingredients(
        items = items
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AllRecipeQuery.Ingredients
    ) {
      writer.name("items")
      Item2.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.items)
    }
  }

  /**
   * The adapter used for the [Item2] type
   */
  object Item2 : Adapter<AllRecipeQuery.Item2> {
    /**
     * Positions 0 to 2 select unit, unitMeasure and content in the branches of fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf("unit", "unitMeasure", "content")

    /**
     * For example, {"unit": 2.5, "content": "flour"} matches index 0 and then index 2. This gives
     * unit 2.5, unitMeasure null and content "flour".
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AllRecipeQuery.Item2 {
      var unit: Double? = null
      var unitMeasure: String? = null
      var content: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> unit = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> unitMeasure = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> content = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // content is required, so if it is absent the !! below throws NullPointerException. unit and
      // unitMeasure may stay null.
      return AllRecipeQuery.Item2(
        unit = unit,
        unitMeasure = unitMeasure,
        content = content!!
      )
    }

    /**
     * Writes unit, unitMeasure and content in that order. The nullable ones are written as JSON
     * null when empty.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AllRecipeQuery.Item2
    ) {
      writer.name("unit")
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("unitMeasure")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unitMeasure)
      writer.name("content")
      StringAdapter.toJson(writer, customScalarAdapters, value.content)
    }
  }

  /**
   * The adapter used for the [Directions] type
   */
  object Directions : Adapter<AllRecipeQuery.Directions> {
    /**
     * Directions keeps its entries under a single items field, read at index 0.
     */
    val RESPONSE_NAMES: List<String> = listOf("items")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AllRecipeQuery.Directions {
      var items: List<AllRecipeQuery.Item3?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Direction entries are read through Item3, each nullable, inside a nullable list.
          0 -> items = Item3.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return AllRecipeQuery.Directions(
        items = items
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AllRecipeQuery.Directions
    ) {
      writer.name("items")
      Item3.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.items)
    }
  }

  /**
   * The adapter used for the [Item3] type
   */
  object Item3 : Adapter<AllRecipeQuery.Item3> {
    /**
     * content at index 0 is required. ingredients here is a list of strings, unlike the
     * ingredients of Item, which is an object holding Item2 entries.
     */
    val RESPONSE_NAMES: List<String> = listOf("content", "ingredients",
        "directionGroupTitle")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        AllRecipeQuery.Item3 {
      var content: String? = null
      var ingredients: List<String?>? = null
      var directionGroupTitle: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> content = StringAdapter.fromJson(reader, customScalarAdapters)
          // A JSON null for ingredients gives null, and null entries inside the array are kept as
          // null.
          1 -> ingredients = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          2 -> directionGroupTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If content was absent, !! throws NullPointerException, and the exception propagates out of
      // every enclosing adapter, so the whole read fails.
      return AllRecipeQuery.Item3(
        content = content!!,
        ingredients = ingredients,
        directionGroupTitle = directionGroupTitle
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: AllRecipeQuery.Item3
    ) {
      // Write order matches RESPONSE_NAMES: content, ingredients, directionGroupTitle.
      writer.name("content")
      StringAdapter.toJson(writer, customScalarAdapters, value.content)
      writer.name("ingredients")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.ingredients)
      writer.name("directionGroupTitle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.directionGroupTitle)
    }
  }
}
