/*
 * Serializes the top-level recipe search filter into request JSON by handing each set field to a
 * per-type filter adapter. Each nested adapter is wrapped in obj() so it gets its own JSON object,
 * then nullable() so Present(null) writes null, then optional() to unwrap the Present value. The
 * and, or and not keys call this same adapter recursively, so a filter tree of any depth is
 * written in one pass, depth first. Absent fields produce no key.
 */
package com.mb.data.datasources.storage.remote.recipes.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.optional
import com.mb.data.datasources.storage.remote.recipes.type.SearchableRecipeFilterInput

public object SearchableRecipeFilterInput_InputAdapter : Adapter<SearchableRecipeFilterInput> {
  /**
   * Always throws; the filter is only ever sent to the server, never read from a response.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchableRecipeFilterInput = throw IllegalStateException("Input type used in output position")

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SearchableRecipeFilterInput,
  ) {
    // Example: id = Present(SearchableIDFilterInput(eq = Present("r1"))) with the ID filter's
    // other fields Absent writes "id":{"eq":"r1"}, the braces coming from obj() and the inner pair
    // from the ID adapter.
    if (value.id is Optional.Present) {
      writer.name("id")
      SearchableIDFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.id)
    }

    if (value.domain is Optional.Present) {
      writer.name("domain")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.domain)
    }

    if (value.title is Optional.Present) {
      writer.name("title")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.title)
    }

    if (value.description is Optional.Present) {
      writer.name("description")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.description)
    }

    if (value.video is Optional.Present) {
      writer.name("video")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.video)
    }

    // servings, skill, preptime and temperature use the Int filter adapter, so their conditions
    // carry numbers.
    if (value.servings is Optional.Present) {
      writer.name("servings")
      SearchableIntFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.servings)
    }

    if (value.skill is Optional.Present) {
      writer.name("skill")
      SearchableIntFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.skill)
    }

    if (value.preptime is Optional.Present) {
      writer.name("preptime")
      SearchableIntFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.preptime)
    }

    // cooktime goes through the string filter adapter, unlike preptime, which goes through the Int
    // one; the adapter chosen here has to agree with the field's declared type for this to
    // compile.
    if (value.cooktime is Optional.Present) {
      writer.name("cooktime")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.cooktime)
    }

    if (value.temperature is Optional.Present) {
      writer.name("temperature")
      SearchableIntFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.temperature)
    }

    if (value.website is Optional.Present) {
      writer.name("website")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.website)
    }

    if (value.slug is Optional.Present) {
      writer.name("slug")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.slug)
    }

    if (value.author is Optional.Present) {
      writer.name("author")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.author)
    }

    if (value.method is Optional.Present) {
      writer.name("method")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.method)
    }

    if (value.categories is Optional.Present) {
      writer.name("categories")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.categories)
    }

    // published is the only field using the Boolean filter adapter, which writes just eq and ne.
    if (value.published is Optional.Present) {
      writer.name("published")
      SearchableBooleanFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.published)
    }

    if (value.createdAt is Optional.Present) {
      writer.name("createdAt")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.createdAt)
    }

    if (value.updatedAt is Optional.Present) {
      writer.name("updatedAt")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.updatedAt)
    }

    if (value.shopifyId is Optional.Present) {
      writer.name("shopifyId")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.shopifyId)
    }

    if (value.shopifyUrl is Optional.Present) {
      writer.name("shopifyUrl")
      SearchableStringFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.shopifyUrl)
    }

    // and takes a list of nested recipe filters: list() writes a JSON array, the inner nullable()
    // lets an element be null, and each element recurses into this adapter; for example,
    // Present(listOf(a, null)) writes [{...a...},null].
    if (value.and is Optional.Present) {
      writer.name("and")
      SearchableRecipeFilterInput_InputAdapter.obj().nullable().list().nullable().optional().toJson(writer, customScalarAdapters, value.and)
    }

    // or has the same list shape as and; combining them nests as deep as the value tree does.
    if (value.or is Optional.Present) {
      writer.name("or")
      SearchableRecipeFilterInput_InputAdapter.obj().nullable().list().nullable().optional().toJson(writer, customScalarAdapters, value.or)
    }

    // not holds a single nested filter rather than a list, so it writes one object or null.
    if (value.not is Optional.Present) {
      writer.name("not")
      SearchableRecipeFilterInput_InputAdapter.obj().nullable().optional().toJson(writer, customScalarAdapters, value.not)
    }
  }
}
