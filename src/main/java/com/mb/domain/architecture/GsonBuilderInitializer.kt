/*
 * Builds a GsonBuilder that applies one SessionTypeRegistry exclusion strategy to both directions
 * and registers two type adapter factories; invoking it returns the builder unbuilt.
 */
package com.mb.domain.architecture

import com.google.gson.GsonBuilder

internal object GsonBuilderInitializer : () -> Any? {

    // The same exclusion strategy applies to both serialization and deserialization
    override fun invoke(): Any? =
        GsonBuilder()
            .addSerializationExclusionStrategy(SessionTypeRegistry.holder)
            .addDeserializationExclusionStrategy(SessionTypeRegistry.holder)
            .registerTypeAdapterFactory(SessionTypeRegistry.capabilities)
            .registerTypeAdapterFactory(SessionTypeRegistry.units)
}
