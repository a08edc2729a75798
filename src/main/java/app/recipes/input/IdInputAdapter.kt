package app.recipes.input

import app.graphql.input.IdFilterInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Adapter for ID fields in recipe input filters.
 */
object IdInputAdapter : Adapter<IdFilterInput> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): IdFilterInput {
        error("Input type used in output position")
    }

    /**
     * Only a non-null id reaches here and throws. A Present(null) id is written as null by the
     * nullable() wrapper in RecipeFilterInputAdapter2.
     */
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: IdFilterInput
    ) {
        // Serializing a value of this input type is not supported.
        throw ClassCastException()
    }
}
