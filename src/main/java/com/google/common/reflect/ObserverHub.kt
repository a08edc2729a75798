package com.google.common.reflect

/**
 * DeviceRepo's observer hub (app code the build left under this name): [m] the registrations by
 * id, [n] the Handler they are notified on, [l] the last state entity broadcast.
 */
class ObserverHub {
    @JvmField var m: Any? = null
    @JvmField var n: Any? = null
    @JvmField var l: Any? = null

    /** Forgets the last state, so new observers get no stale snapshot. */
    fun clearLastState() {
        l = null
    }
}
