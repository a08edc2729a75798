package com.mb.android.sessionGraph

import androidx.compose.runtime.MutableState

/**
 * Click handler that only ever sets the held Boolean state to true.
 */
internal class SearchOpenAction(private val state: MutableState<Boolean>): () -> Unit {

    override fun invoke() {
        state.value = true
    }
}
