/*
 * Hides the bottom sheet when invoked, then clears visibleState and calls onDismiss once the hide
 * coroutine finishes.
 */
package com.mb.android.sessionGraph

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BottomSheetFilterHide(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val visibleState: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
) : Function1<Int, Unit> {
    /**
     * The index is ignored, so every value triggers the same hide.
     */
    override fun invoke(index: Int) {
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                visibleState.value = false
            }
            onDismiss()
        }
    }
}
