/*
 * Composable icon button whose click runs BackIconAction on the held NavController, drawing
 * BackArrowIcon as its content.
 */
package com.mb.android.sessionGraph

import androidx.navigation.NavController
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

internal class BackButtonContent(private val navController: NavController) {

    @Composable
    operator fun invoke() {
        IconButton(
            onClick = BackIconAction(
                navController
            ),
            content = BackArrowIcon
        )
    }

}
