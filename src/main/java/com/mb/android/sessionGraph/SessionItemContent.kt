/*
 * Draws one lazy list row, handing SessionInfo the session at the index, the view model and a
 * select callback.
 */
package com.mb.android.sessionGraph

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.mb.domain.entities.device.DeviceSession

internal class SessionItemContent(

    private val items: List<DeviceSession>,
    private val onEdit: ViewSessionsViewModel,
    private val onSelect: (DeviceSession) -> Unit

    ) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {


        // Indexes outside items throw; the callback wrapper is rebuilt only when onSelect changes.
        return SessionInfo(

            session = items[index],
            viewModel = onEdit,
            onSessionClicked = remember(onSelect) { SessionSelectCallback(onSelect) }
        )
    }
}
