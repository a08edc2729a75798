/*
 * Maps a loaded session to graph state through ModelMapper and merges the result into the view
 * model's sessionsState map, keyed by session id. A null session, a session with no snapshots, or
 * a null mapping leaves the state unchanged.
 */
package com.mb.android.sessionGraph

import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter
import app.mapper.ModelMapper

internal class GetLatestSessionLambda(
    private val viewModel: ViewSessionsViewModel
) : (DeviceSession?) -> Unit {

    override fun invoke(session: DeviceSession?) {
        session?.let {
            if (session.snapshots.isNotEmpty()) {
                LogRouter.logWithDefaultType(
                    ViewSessionsViewModel.TAG,
                    "Display session graph for ${session.id} - ${session.snapshots.size} points",
                    NotifierType.EXTERNAL
                )
                val graphState = ModelMapper.toSessionGraph(session)
                graphState?.let {
                    // A null map starts out empty. Adding a pair whose id is already present
                    // replaces that entry, so reloading a session overwrites its graph.
                    viewModel.sessionsState.value =
                        (viewModel.sessionsState.value ?: mapOf()) +
                                Pair(session.id, graphState)
                }
            }
        }
    }
}
