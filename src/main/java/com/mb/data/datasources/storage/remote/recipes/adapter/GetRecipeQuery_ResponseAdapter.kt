/*
 * Converts the JSON of a get-recipe GraphQL response into GetRecipeByIdData and its nested recipe
 * types, and writes those types back out as JSON, through Apollo's Adapter interface. Data is the
 * entry point: it hands the getRecipe object to GetRecipe, which passes its images, ingredients
 * and directions objects to Images, Ingredients and Directions, and those pass each list element
 * to Item, Item1 or Item2. Each fromJson keeps fields in local nullable variables while selectName
 * matches keys against that adapter's RESPONSE_NAMES, then builds the model once the loop breaks.
 * The obj(), nullable() and list() wrappers add object braces, JSON null handling and array
 * iteration around each nested adapter, and the adapters keep no state between calls.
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
import com.mb.data.datasources.storage.remote.recipes.Direction
import com.mb.data.datasources.storage.remote.recipes.GetRecipeByIdData
import com.mb.data.datasources.storage.remote.recipes.GetRecipeQuery
import com.mb.data.datasources.storage.remote.recipes.Image
import com.mb.data.datasources.storage.remote.recipes.ImageList
import com.mb.data.datasources.storage.remote.recipes.Ingredient
import com.mb.data.datasources.storage.remote.recipes.IngredientList
import com.mb.data.datasources.storage.remote.recipes.RecipeDetail

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter",
    "PropertyName", "RedundantVisibilityModifier"
)
public object GetRecipeQuery_ResponseAdapter {
  public object Data : Adapter<GetRecipeByIdData> {
    /**
     * The position of each name here is the branch number in fromJson's when, so adding or
     * reordering a key means changing both together.
     */
    public val RESPONSE_NAMES: List<String> = listOf("getRecipe")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetRecipeByIdData {
      var getRecipe: RecipeDetail? = null

      // The loop ends as soon as selectName gives a result that is not an index into
      // RESPONSE_NAMES. If a key appears twice, the later value overwrites the earlier one.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null here gives a null recipe without calling GetRecipe, and obj() handles the
          // braces of the nested object around GetRecipe.fromJson.
          0 -> getRecipe =
              GetRecipe.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The response key getRecipe is stored in the property recipe. If the key is absent, recipe
      // stays null rather than failing.
      return GetRecipeByIdData(
        recipe = getRecipe
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetRecipeByIdData,
    ) {
      // Only the key and the value are written here: the enclosing braces come from the caller's
      // obj() wrapper, and a null recipe is written as JSON null.
      writer.name("getRecipe")
      GetRecipe.obj().nullable().toJson(writer, customScalarAdapters,
          value.recipe)
    }
  }

  public object GetRecipe : Adapter<RecipeDetail> {
    /**
     * The twelve names map, by position, to branches 0 to 11 of the when below.
     */
    public val RESPONSE_NAMES: List<String> = listOf("id", "title", "images", "video", "cooktime",
        "servings", "skill", "ingredients", "directions", "author", "method", "categories")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RecipeDetail {
      // Every field starts as null so that a missing key is visible after the loop. Only id and
      // title are then forced to be non-null.
      var id: String? = null
      var title: String? = null
      var images: ImageList? = null
      var video: String? = null
      var cooktime: String? = null
      var servings: List<Int?>? = null
      var skill: Int? = null
      var ingredients: IngredientList? = null
      var directions: GetRecipeQuery.Directions? = null
      var author: String? = null
      var method: List<String?>? = null
      var categories: List<String?>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // id and title use the non-null StringAdapter, while the other text fields use
          // NullableStringAdapter.
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> title = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> images = Images.obj().nullable().fromJson(reader, customScalarAdapters)
          3 -> video = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          4 -> cooktime = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // Both the list and its elements may be null. For example, "servings":[2,null,4] gives
          // listOf(2, null, 4), and "servings":null gives null.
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
          11 -> categories = NullableStringAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // If the response never contained "id" or "title", the !! here throws a
      // NullPointerException. Every other field may stay null.
      return RecipeDetail(
        id = id!!,
        title = title!!,
        images = images,
        video = video,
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
     * Writes all twelve keys in RESPONSE_NAMES order, with null fields written as JSON null. A key
     * missing from the parsed input therefore still shows up, as null, when the object is written
     * back.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RecipeDetail,
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("title")
      StringAdapter.toJson(writer, customScalarAdapters, value.title)
      writer.name("images")
      Images.obj().nullable().toJson(writer, customScalarAdapters, value.images)
      writer.name("video")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.video)
      writer.name("cooktime")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.cooktime)
      writer.name("servings")
      NullableIntAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.servings)
      writer.name("skill")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.skill)
      writer.name("ingredients")
      Ingredients.obj().nullable().toJson(writer, customScalarAdapters,
          value.ingredients)
      writer.name("directions")
      Directions.obj().nullable().toJson(writer, customScalarAdapters,
          value.directions)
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

  public object Images : Adapter<ImageList> {
    /**
     * Images, Ingredients and Directions all read a single "items" key and differ only in their
     * element adapter and result type.
     */
    public val RESPONSE_NAMES: List<String> = listOf("items")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ImageList {
      var items: List<Image?>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The list may be null, and so may each entry. For example,
          // "items":[null,{"file":"a.jpg"}] gives listOf(null, Image(file = "a.jpg")).
          0 -> items =
              Item.obj().nullable().list().nullable().fromJson(reader,
                  customScalarAdapters)
          else -> break
        }
      }
      return ImageList(
        items = items
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ImageList,
    ) {
      writer.name("items")
      // Writes null for a missing list, and null for each missing entry within it.
      Item.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.items)
    }
  }

  public object Item : Adapter<Image> {
    public val RESPONSE_NAMES: List<String> = listOf("file")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Image {
      var file: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // file is optional, so an object with no "file" key still gives an Image whose file is
          // null.
          0 -> file = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Image(
        file = file
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Image,
    ) {
      writer.name("file")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.file)
    }
  }

  public object Ingredients : Adapter<IngredientList> {
    public val RESPONSE_NAMES: List<String> = listOf("items")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        IngredientList {
      var items: List<Ingredient?>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Each element goes through Item1 (not Item) because ingredient objects carry the unit,
          // unitMeasure and content keys.
          0 -> items =
              Item1.obj().nullable().list().nullable().fromJson(reader,
                  customScalarAdapters)
          else -> break
        }
      }
      return IngredientList(
        items = items
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: IngredientList,
    ) {
      writer.name("items")
      Item1.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.items)
    }
  }

  public object Item1 : Adapter<Ingredient> {
    /**
     * unit is read as a Double, unitMeasure as an optional string and content as a required
     * string.
     */
    public val RESPONSE_NAMES: List<String> = listOf("unit", "unitMeasure", "content")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Ingredient {
      var unit: Double? = null
      var unitMeasure: String? = null
      var content: String? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> unit = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
          1 -> unitMeasure = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          2 -> content = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // content!! is the only required field. As a trace, {"unit":2.0,"content":"water"} leaves
      // unitMeasure null and gives Ingredient(unit = 2.0, unitMeasure = null, content = "water"),
      // while a missing "content" key throws a NullPointerException.
      return Ingredient(
        unit = unit,
        unitMeasure = unitMeasure,
        content = content!!
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Ingredient,
    ) {
      writer.name("unit")
      // A null unit is written as JSON null, not left out.
      NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.unit)
      writer.name("unitMeasure")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.unitMeasure)
      writer.name("content")
      StringAdapter.toJson(writer, customScalarAdapters, value.content)
    }
  }

  /**
   * The model type is written as GetRecipeQuery.Directions because this adapter object has the
   * same simple name.
   */
  public object Directions : Adapter<GetRecipeQuery.Directions> {
    public val RESPONSE_NAMES: List<String> = listOf("items")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        GetRecipeQuery.Directions {
      var items: List<Direction?>? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Each direction element may be null inside a list that may itself be null, as with the
          // images and ingredient lists.
          0 -> items =
              Item2.obj().nullable().list().nullable().fromJson(reader,
                  customScalarAdapters)
          else -> break
        }
      }
      return GetRecipeQuery.Directions(
        items = items
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: GetRecipeQuery.Directions,
    ) {
      writer.name("items")
      Item2.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.items)
    }
  }

  public object Item2 : Adapter<Direction> {
    /**
     * ingredients here is a plain list of optional strings and is not parsed with the Ingredients
     * adapter.
     */
    public val RESPONSE_NAMES: List<String> = listOf("content", "ingredients", "sort")

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Direction {
      var content: String? = null
      var ingredients: List<String?>? = null
      var sort: Int? = null

      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> content = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> ingredients = NullableStringAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          2 -> sort = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // A direction with no "content" key throws a NullPointerException here, while ingredients
      // and sort stay null when absent. The order of the directions comes from the JSON array, not
      // from sort.
      return Direction(
        content = content!!,
        ingredients = ingredients,
        sort = sort
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: Direction,
    ) {
      // Keys are written in the same content, ingredients, sort order as RESPONSE_NAMES.
      writer.name("content")
      StringAdapter.toJson(writer, customScalarAdapters, value.content)
      writer.name("ingredients")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.ingredients)
      writer.name("sort")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.sort)
    }
  }
}
