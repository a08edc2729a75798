package com.google.common.reflect

/**
 * DeviceRepo's observer hub (app code the build left under this name): [registrations] the registrations by
 * id, [handler] the Handler they are notified on, [lastState] the last state entity broadcast.
 */
class ObserverHub {
    @JvmField var registrations: Any? = null
    @JvmField var handler: Any? = null
    @JvmField var lastState: Any? = null

    /** Forgets the last state, so new observers get no stale snapshot. */
    fun clearLastState() {
        lastState = null
    }
}
