/*
 * Composable lambda that draws the Material 3 bottom-sheet drag handle in the app's low-opacity
 * background color; the file-wide opt-in covers that experimental API.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.mb.android.sessionGraph

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.mb.android.R

internal val SheetDragHandle: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle(color = colorResource(R.color.backgroundColorLowOpacity))
}
