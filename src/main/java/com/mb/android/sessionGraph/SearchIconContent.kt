/*
 * Row-scoped icon button showing FilterSessionsIcon; clicking it sets the shared Boolean state to
 * true.
 */
package com.mb.android.sessionGraph

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SearchIconContent(private val state: MutableState<Boolean>) {


    @Composable
    operator fun RowScope.invoke() {
        IconButton(
            onClick = remember {
                SearchOpenAction(
                    state
                )
            },
            content = FilterSessionsIcon
        )
    }
}
