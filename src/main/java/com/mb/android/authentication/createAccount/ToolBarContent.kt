/*
 * Composable header that adds 15 dp of space, then a ToolBar that receives the
 * show_back_button_create_account boolean resource as its second argument.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.booleanResource
import com.mb.android.R
import com.mb.android.ui.common.SpacerMB
import com.mb.android.ui.common.ToolBar
import androidx.compose.ui.unit.dp

/** Топ-бар с кнопкой назад. */
internal class ToolBarContent(
    private val onBack: (BackEvent) -> Unit
) {

    @Composable
    operator fun invoke() {
        SpacerMB(15.dp)

        ToolBar(
            "",
            booleanResource(R.bool.show_back_button_create_account)
        ) {
            // Each press forwards the same BackEvent.instance reference to onBack.
            onBack.invoke(BackEvent.instance)
        }
    }
}
