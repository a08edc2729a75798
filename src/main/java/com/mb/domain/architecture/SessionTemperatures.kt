/*
 * Registrations must come before Gson first asks for an adapter of the base type, because create
 * builds its delegate adapters from the subtypes registered at that moment. After that, writing
 * and reading both go through those delegates.
 */
package com.mb.domain.architecture

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Gson factory for [baseType] and its registered subtypes: a value is written as its subtype's
 * JSON with a "type" member holding the subtype's label first, and read back as that subtype.
 */
class SessionTemperatures<T>(private val baseType: Class<T>) : TypeAdapterFactory {
    /**
     * Registering an existing label again points that label at the new class, while the old class
     * still writes the label.
     */
    private val labelToSubtype = LinkedHashMap<String, Class<*>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(type: Class<out T>, label: String): SessionTemperatures<T> {
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    @Suppress("UNCHECKED_CAST")
    override fun <R> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Returning null lets Gson try its other factories, and only an exact match on the base
        // type is handled here.
        if (type.rawType != baseType) return null
        val jsonAdapter = gson.getAdapter(JsonElement::class.java)
        // getDelegateAdapter skips this factory, so each subtype's own adapter cannot loop back
        // into it.
        val delegates = subtypeToLabel.keys.associateWith { gson.getDelegateAdapter(this, TypeToken.get(it)) as TypeAdapter<Any?> }
        return object : TypeAdapter<R>() {
            override fun write(out: JsonWriter, value: R?) {
                // Lookup is by exact runtime class, so a subclass of a registered subtype throws.
                val subtype = value!!.javaClass
                val label = subtypeToLabel[subtype] ?: throw JsonParseException("unregistered subtype ${subtype.name}")
                val json = JsonObject()
                json.addProperty(TYPE_FIELD, label)
                delegates[subtype]!!.toJsonTree(value).asJsonObject.entrySet().forEach { json.add(it.key, it.value) }
                jsonAdapter.write(out, json)
            }

            override fun read(reader: JsonReader): R? {
                val json = jsonAdapter.read(reader).asJsonObject
                // Removing the label leaves only the subtype's fields for the delegate:
                // {"type":"x","a":1} yields label "x" and {"a":1}.
                val label = json.remove(TYPE_FIELD)?.asString ?: throw JsonParseException("no $TYPE_FIELD in $json")
                val subtype = labelToSubtype[label] ?: throw JsonParseException("unknown subtype $label")
                return delegates[subtype]!!.fromJsonTree(json) as R
            }
        }.nullSafe()
    }

    companion object {
        const val TYPE_FIELD = "type"
    }
}
