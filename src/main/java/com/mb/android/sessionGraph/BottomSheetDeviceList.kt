/*
 * Renders the rows of a lazy list inside a bottom sheet, one full-width clickable text line per
 * entry of list, showing the device name or empty text when the name is null. Tapping a row first
 * hides the sheet in scope. Once that hide coroutine ends, visibleState is cleared only if the
 * sheet is really hidden. The tapped device is then passed to onClick.
 */
package com.mb.android.sessionGraph

import com.mb.android.R
import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.internalElements.SmokerDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BottomSheetDeviceList(
    val list: List<DeviceCallbacks>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val visibleState: MutableState<Boolean>,
    private val onClick: (item: DeviceCallbacks) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        with(listScope) {

            items(list) { item ->
                val deviceCallbacks = item as SmokerDevice
                val resources = context.resources
                // getDimension returns pixels, so dividing by scaledDensity gives sp; for example,
                // 32px at scaledDensity 2.0 gives 16.sp.
                val textSize = (resources.getDimension(R.dimen.textSizeM) / resources.displayMetrics.scaledDensity).sp

                ClickableText(
                    text = AnnotatedString(text = (deviceCallbacks.name?:"")),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(R.dimen.padding)),
                    style = TextStyle(
                        color = colorResource(R.color.white),
                        fontSize = textSize,
                        textAlign = TextAlign.Left,
                    ),
                    onClick = {
                        scope.launch { sheetState.hide() }.invokeOnCompletion {
                            // invokeOnCompletion also runs if the hide is cancelled, so this check
                            // stops visibleState being cleared while the sheet still shows.
                            if (!sheetState.isVisible) {
                                visibleState.value = false
                            }
                            // onClick runs after the hide finishes, whether or not the sheet ended
                            // up hidden.
                            onClick(deviceCallbacks)
                        }
                    }
                )
            }
        }
    }
}
