/*
 * Passes each non-null observed session to the view model, with the reload flag fixed when the
 * handler was built; null sessions are ignored.
 */
package com.mb.android.sessionGraph

import com.mb.domain.entities.device.DeviceSession

class SetupSessionHandler(
    private val viewModel: SessionGraphViewModel,
    private val forceReload: Boolean
) : (DeviceSession?) -> Unit {
    override fun invoke(session: DeviceSession?) {
        session?.let {
            viewModel.onSessionObserved(
                sessionObserved = session,
                forceReload = forceReload
            )
        }
    }
}
