/*
 * Serializes a RecipeFilterInput, the top-level recipe filter, by passing each Present field to
 * the adapter for its filter type and skipping Absent ones. Each nested adapter writes only
 * name/value pairs. So every call is wrapped with obj() to add braces, nullable() to turn
 * Present(null) into JSON null, and present() to unwrap the Optional. The and, or and not fields
 * recurse into this same object, so a filter tree of any depth is written in one pass. Keys always
 * appear in the fixed order of these checks.
 */
package app.recipes.input

import app.graphql.input.RecipeFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object RecipeFilterInputAdapter : Adapter<RecipeFilterInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RecipeFilterInput {
    // Input types are never deserialized, so this throws IllegalStateException.
    error("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RecipeFilterInput
  ) {
    // Only this Present check decides whether a key is written: id = Absent emits nothing, while
    // title = Present(null) emits "title":null through nullable().
    if (value.id is Optional.Present) {
      writer.name("id")
      // id alone uses StringFilterInputAdapter, and most other fields use ConditionInputAdapter.
      // Each adapter chain's type must match the field's Optional type, or the call does not
      // compile.
      StringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.id)
    }
    if (value.domain is Optional.Present) {
      writer.name("domain")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.domain)
    }
    if (value.title is Optional.Present) {
      writer.name("title")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.title)
    }
    if (value.description is Optional.Present) {
      writer.name("description")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.description)
    }
    if (value.video is Optional.Present) {
      writer.name("video")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.video)
    }
    if (value.otherVideo is Optional.Present) {
      writer.name("otherVideo")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.otherVideo)
    }
    if (value.servings is Optional.Present) {
      writer.name("servings")
      // servings, skill, preptime and temperature take IntFilterInput. For example, servings
      // holding ge = 2 and le = 6 writes "servings":{"le":6,"ge":2}.
      IntFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.servings)
    }
    if (value.skill is Optional.Present) {
      writer.name("skill")
      IntFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.skill)
    }
    if (value.preptime is Optional.Present) {
      writer.name("preptime")
      IntFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.preptime)
    }
    if (value.cooktime is Optional.Present) {
      writer.name("cooktime")
      // cooktime goes through ConditionInputAdapter while preptime uses IntFilterInputAdapter, so
      // the two fields take different filter types.
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.cooktime)
    }
    if (value.temperature is Optional.Present) {
      writer.name("temperature")
      IntFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.temperature)
    }
    if (value.website is Optional.Present) {
      writer.name("website")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.website)
    }
    if (value.slug is Optional.Present) {
      writer.name("slug")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.slug)
    }
    if (value.author is Optional.Present) {
      writer.name("author")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.author)
    }
    if (value.authorLink is Optional.Present) {
      writer.name("authorLink")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.authorLink)
    }
    if (value.method is Optional.Present) {
      writer.name("method")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.method)
    }
    if (value.categories is Optional.Present) {
      writer.name("categories")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.categories)
    }
    if (value.published is Optional.Present) {
      writer.name("published")
      // published and publishToWebsite take the boolean filter. A value with eq = true and the
      // rest Absent writes "published":{"eq":true}.
      AttributeFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.published)
    }
    if (value.createdAt is Optional.Present) {
      writer.name("createdAt")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.createdAt)
    }
    if (value.updatedAt is Optional.Present) {
      writer.name("updatedAt")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.updatedAt)
    }
    if (value.publishedAt is Optional.Present) {
      writer.name("publishedAt")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.publishedAt)
    }
    if (value.publishToWebsite is Optional.Present) {
      writer.name("publishToWebsite")
      AttributeFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.publishToWebsite)
    }
    if (value.shopifyId is Optional.Present) {
      writer.name("shopifyId")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.shopifyId)
    }
    if (value.shopifyUrl is Optional.Present) {
      writer.name("shopifyUrl")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.shopifyUrl)
    }
    if (value.shopifyStageId is Optional.Present) {
      writer.name("shopifyStageId")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.shopifyStageId)
    }
    if (value.shopifyStageUrl is Optional.Present) {
      writer.name("shopifyStageUrl")
      ConditionInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.shopifyStageUrl)
    }
    // and, or and not are written after every leaf field, so in the output the logical keys follow
    // the field conditions.
    if (value.and is Optional.Present) {
      // The value is a nullable list of nullable
      // filters, so Present(listOf(f1, null)) writes [{...},null].
      writer.name("and")
      // The recursion wraps this same object with obj(), so each nested filter gets its own braces
      // and may itself hold and/or/not. Depth is limited only by the input and the call stack.
      RecipeFilterInputAdapter.obj().nullable().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.and)
    }
    if (value.or is Optional.Present) {
      // The same nullable list shape as "and".
      writer.name("or")
      RecipeFilterInputAdapter.obj().nullable().list().nullable().present()
          .toJson(writer, customScalarAdapters, value.or)
    }
    if (value.not is Optional.Present) {
      // "not" holds a single nested filter rather
      // than a list.
      writer.name("not")
      // Present(null) writes "not":null, and a nested filter is written as a single object, not an
      // array.
      RecipeFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters,
          value.not)
    }
  }
}
