/*
 * Draws a device-session screen as a callable composable object: a divider on top, then either an
 * empty-state message or a pull-to-refresh list of sessions. The session list and refreshing flag
 * arrive as Compose State objects, so reading their values inside invoke makes the screen
 * recompose when they change. List rows come from SessionsLazyListContent, which gets the
 * sessions, the view model and the click callback. The pull state is shared between the gesture
 * modifier and the indicator so both track the same drag.
 */
package com.mb.android.sessionGraph

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mb.android.R
import com.mb.domain.entities.device.DeviceSession

/**
 * Holds every input for the screen; the caller builds an instance and then calls it like a
 * function from a composable scope.
 */
class ViewSessionsSceneContent(
    private val sessions: State<List<DeviceSession>?>,
    private val pullRefreshState: PullRefreshState,
    private val context: Context,
    private val viewModel: ViewSessionsViewModel,
    private val onSessionClick: (DeviceSession) -> Unit,
    private val isRefreshing: State<Boolean>
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The bottom padding uses the overlap_search_bar_height dimension, so everything drawn
            // below starts that far under the divider.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = dimensionResource(id = R.dimen.overlap_search_bar_height)),
                color = colorResource(id = R.color.white_85)
            )
            // A null list skips both branches, so only the divider is shown; an empty list shows
            // the message instead of the list.
            sessions.value?.let {
                if (it.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Dimension resource in px, converted to sp via the scaled density
                        val resources = context.resources
                        // For example, a 32px dimension with a scaledDensity of 2.0 gives 16sp.
                        Text(
                            text = stringResource(R.string.no_sessions_found),
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = R.color.grey_a),
                            fontSize = (resources.getDimension(R.dimen.default_text_size_medium)
                                    / resources.displayMetrics.scaledDensity).sp
                        )
                    }
                } else {
                    // The pullRefresh modifier feeds drag gestures inside this padded box into
                    // pullRefreshState, the same state the indicator reads.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(10.dp)
                            .pullRefresh(
                                state = pullRefreshState
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        LazyColumn(
                            modifier = Modifier.testTag("sessions_list"),
                            content = SessionsLazyListContent(it, viewModel, onSessionClick)
                        )
                        // Declared after the list so it draws on top of it, centered at the top,
                        // and it shows as refreshing while isRefreshing is true.
                        PullRefreshIndicator(
                            refreshing = isRefreshing.value,
                            state = pullRefreshState,
                            modifier = Modifier.align(Alignment.TopCenter)
                        )
                    }
                }
            }
        }
    }
}
