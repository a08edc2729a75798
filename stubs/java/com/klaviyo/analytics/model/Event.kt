// Stand-in for the Klaviyo Android SDK (not served by the registry), written from the app's callers.
package com.klaviyo.analytics.model

import java.io.Serializable

class Event(val metric: EventMetric) {
    val properties = linkedMapOf<String, Serializable>()

    fun setProperty(key: EventKey, value: Serializable): Event {
        properties[key.name] = value
        return this
    }
}

sealed class EventMetric(val name: String) {
    class CUSTOM(name: String) : EventMetric(name)
}

sealed class EventKey(val name: String) {
    class CUSTOM(name: String) : EventKey(name)
}
