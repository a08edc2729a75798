/*
 * Serializes a SearchableRecipeFilterInput into key/value pairs inside a JSON object the caller
 * has opened. Each Present property is written under its wire name and passed to a field adapter:
 * most fields go to SearchStringFilterInputAdapter, the two boolean flags to
 * BooleanFilterInputAdapter, id to IdInputAdapter, and skill, preptime and temperature to
 * OpaqueInputAdapter. The and, or and not keys call back into this same object, so nested filters
 * are serialized by recursion, one call per nesting level. Absent properties write nothing.
 */
package app.recipes.input

import app.graphql.input.SearchableRecipeFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

object RecipeFilterInputAdapter2 : Adapter<SearchableRecipeFilterInput> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchableRecipeFilterInput {
        // Like the other input adapters here, it only writes; reading this type from JSON throws
        // IllegalStateException.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchableRecipeFilterInput) {
        // A Present id is handed, inside its own object, to IdInputAdapter, whose toJson throws
        // ClassCastException. Serializing this filter therefore completes only when id is Absent
        // or Present(null), because nullable() writes null without calling the inner adapter.
        if (value.id is Optional.Present) {
            writer.name("id")
            IdInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.id)
        }
        if (value.title is Optional.Present) {
            writer.name("title")
            // obj() opens and closes a nested object around SearchStringFilterInputAdapter, which
            // writes only fields. nullable() turns Present(null) into a literal null. For example,
            // a title filter whose only Present field is match = "soup" produces
            // "title":{"match":"soup"}.
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.title)
        }
        if (value.description is Optional.Present) {
            writer.name("description")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.description)
        }
        if (value.video is Optional.Present) {
            writer.name("video")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.video)
        }
        if (value.servings is Optional.Present) {
            writer.name("servings")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.servings)
        }
        if (value.skill is Optional.Present) {
            writer.name("skill")
            // skill, preptime and temperature go through OpaqueInputAdapter, which throws
            // ClassCastException for any non-null value. These keys must therefore be Absent or
            // Present(null) for serialization to finish, and the key name is already written when
            // the throw happens.
            OpaqueInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.skill)
        }
        if (value.preptime is Optional.Present) {
            writer.name("preptime")
            OpaqueInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.preptime)
        }
        if (value.cooktime is Optional.Present) {
            writer.name("cooktime")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.cooktime)
        }
        if (value.temperature is Optional.Present) {
            writer.name("temperature")
            OpaqueInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.temperature)
        }
        if (value.website is Optional.Present) {
            writer.name("website")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.website)
        }
        if (value.slug is Optional.Present) {
            writer.name("slug")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.slug)
        }
        if (value.author is Optional.Present) {
            writer.name("author")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.author)
        }
        if (value.authorLink is Optional.Present) {
            writer.name("authorLink")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.authorLink)
        }
        if (value.method is Optional.Present) {
            writer.name("method")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.method)
        }
        if (value.categories is Optional.Present) {
            writer.name("categories")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.categories)
        }
        if (value.published is Optional.Present) {
            writer.name("published")
            // published and publishToWebsite use BooleanFilterInputAdapter, so a Present value
            // with equalTo = true produces "published":{"eq":true}.
            BooleanFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.published)
        }
        if (value.shopifyId is Optional.Present) {
            writer.name("shopifyId")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.shopifyId)
        }
        if (value.shopifyUrl is Optional.Present) {
            writer.name("shopifyUrl")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.shopifyUrl)
        }
        if (value.shopifyStageId is Optional.Present) {
            writer.name("shopifyStageId")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.shopifyStageId)
        }
        if (value.shopifyStageUrl is Optional.Present) {
            writer.name("shopifyStageUrl")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.shopifyStageUrl)
        }
        if (value.createdAt is Optional.Present) {
            writer.name("createdAt")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.createdAt)
        }
        if (value.updatedAt is Optional.Present) {
            writer.name("updatedAt")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.updatedAt)
        }
        if (value.publishedAt is Optional.Present) {
            writer.name("publishedAt")
            SearchStringFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.publishedAt)
        }
        if (value.publishToWebsite is Optional.Present) {
            writer.name("publishToWebsite")
            BooleanFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.publishToWebsite)
        }
        if (value.andFilter is Optional.Present) {
            writer.name("and")
            // The Kotlin property andFilter goes out under the GraphQL key and. Read the chain
            // inside out: obj() wraps each element in braces, nullable() allows null elements,
            // list() makes the JSON array, and the outer nullable() lets the whole list be null.
            // For example, one element whose title eq is soup gives
            // "and":[{"title":{"eq":"soup"}}]. Recursion stops at nested filters with no Present
            // logic keys.
            RecipeFilterInputAdapter2.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.andFilter)
        }
        if (value.orFilter is Optional.Present) {
            writer.name("or")
            RecipeFilterInputAdapter2.obj().nullable().list().nullable().present().toJson(writer, customScalarAdapters, value.orFilter)
        }
        if (value.notFilter is Optional.Present) {
            writer.name("not")
            // not holds a single nested filter rather than a list, so its chain has no list()
            // step, yet it still recurses into this adapter.
            RecipeFilterInputAdapter2.obj().nullable().present().toJson(writer, customScalarAdapters, value.notFilter)
        }
    }
}
