/*
 * Holds a shared composable lambda that draws the white back-arrow drawable for the toolbar, with
 * no content description for accessibility services.
 */
package com.mb.android.ui.common

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import com.mb.android.R

internal object ComposableSingletons_ToolBarKt_lambda_1_1 {
    /**
     * A scale of 1.0f leaves the image at its natural size.
     */
    val `lambda-1`: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_back_white),
            contentDescription = null,
            modifier = Modifier.scale(1.0f)
        )
    }
}
