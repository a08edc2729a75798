/*
 * Exposes one shared Gson, built when the object initialises, with DeviceStateErrorAdapter
 * registered for DeviceStateError.
 */
package com.mb.data.datasources.aws.state

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mb.domain.entities.device.internalElements.state.DeviceStateError

object Serializer {

    @JvmStatic
    val gson: Gson = createGson()

    private fun createGson(): Gson {
        val map = hashMapOf(
            DeviceStateError::class.java to DeviceStateErrorAdapter(),
        )
        val builder = GsonBuilder()
        for (c in map.keys) {
            // Hierarchy registration makes each adapter also apply to subclasses of its key type.
            builder.registerTypeHierarchyAdapter(c, map[c])
        }

        return builder.create()
    }
}
