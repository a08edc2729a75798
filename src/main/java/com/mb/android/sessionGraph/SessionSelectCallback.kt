/*
 * Wraps a session callback in its own class and forwards each session to it unchanged.
 */
package com.mb.android.sessionGraph

import com.mb.domain.entities.device.DeviceSession

internal class SessionSelectCallback(private val callback: (DeviceSession) -> Unit) :
        (DeviceSession) -> Unit {


    override fun invoke(deviceSession: DeviceSession) {
        callback(deviceSession)
    }

}
