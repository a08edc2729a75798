/*
 * Turns an event key and an optional Bundle into a Klaviyo Event. The metric name comes from
 * AnalyticsEventNames.eventNames when the key is listed there. Otherwise it is built from the key
 * itself. Each non-null Bundle value is then converted by toSerializable and attached as a custom
 * property under its Bundle key.
 */
package com.mb.data.datasources.analytics.klaviyo

import android.os.Bundle
import com.klaviyo.analytics.model.Event
import com.klaviyo.analytics.model.EventKey
import com.klaviyo.analytics.model.EventMetric
import analytics.AnalyticsEventNames
import java.io.Serializable

class KlaviyoEventMapper private constructor() {

    companion object {
        /**
         * by lazy creates the instance on first access, and the default lazy mode is synchronized.
         */
        val instance by lazy { KlaviyoEventMapper() }
    }

    fun toEvent(event: String, params: Bundle?): Event {
        val map: Map<String, Any?> = emptyMap()

        // The cast lets the lookup take a plain String key. A key that is missing from the table
        // gives null, which selects the fallback below.
        val eventName = (AnalyticsEventNames.eventNames as Map<*, *>)[event] as String?

        val klaviyoEvent = Event(
            metric = if (eventName != null) {
                EventMetric.CUSTOM(eventName)
            } else {
                // Fall back to the event key written as title-cased words
                EventMetric.CUSTOM(
                    event.split('_')
                        .joinToString(" ") {
                            // Each underscore-separated segment gets its first character
                            // title-cased, for example "add_to_cart" becomes "Add To Cart".
                            it.replaceFirstChar { c -> c.titlecase() }
                        }
                )
            }
        )

        for ((key, value) in map) {
            value?.let {
                val serializableValue = toSerializable(it)
                if (serializableValue != null) {
                    klaviyoEvent.setProperty(EventKey.CUSTOM(key), serializableValue)
                }
            }
        }

        //Bundle
        params?.keySet()?.forEach { key ->
            params.get(key)?.let { value ->
                val serializableValue = toSerializable(value)
                if (serializableValue != null) {
                    klaviyoEvent.setProperty(EventKey.CUSTOM(key), serializableValue)
                }
            }
        }

        return klaviyoEvent
    }

    /**
     * String, Boolean, Int, Long, Double and Float pass through unchanged. Any other Number
     * becomes a Double, so a Short 3 becomes 3.0. Anything else, such as a nested Bundle or a
     * list, is sent as its toString text.
     */
    private fun toSerializable(value: Any): Serializable? {
        return when (value) {
            is String, is Boolean, is Int, is Long, is Double, is Float -> value as Serializable
            is Number -> value.toDouble()
            is CharSequence -> value.toString()
            else -> value.toString()
        }
    }
}
