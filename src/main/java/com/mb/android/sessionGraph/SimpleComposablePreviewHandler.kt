/*
 * Accepts a DeviceSession and ignores it, acting as a no-op handler.
 */
package com.mb.android.sessionGraph

import com.mb.domain.entities.device.DeviceSession

internal object SimpleComposablePreviewHandler : Function1<DeviceSession, Unit> {
    override fun invoke(it: DeviceSession) {
    }
}
