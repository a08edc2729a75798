/*
 * Composes a centered two-line heading: a fixed prompt in a secondary text color above the state's
 * text in white. Both lines take their font size and letter spacing from dimension resources
 * turned into sp through the held Context.
 */
package com.mb.android.sessionGraph

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.mb.android.R
import java.util.Locale
import com.mb.android.ui.utils.dimenToSp

/**
 * state holds the text for the second line; reading state.value while composing makes this heading
 * recompose when it changes.
 */
internal class ViewSessionsTitleContent(private val context: Context, private val state: State<String?>) {

    @Composable
    operator fun invoke() {
        // A null or empty state falls back to the choose string; either way the text is uppercased
        // with Locale.ROOT, so the device locale cannot change the letters, e.g. a state of "hall
        // b" shows "HALL B".
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Text(
                    text = stringResource(R.string.select_a_session),
                    modifier = Modifier.padding(
                        bottom = dimensionResource(
                            id = R.dimen.size_16dp
                        )
                    ),
                    color = colorResource(id = R.color.secondary_text_normal),
                    fontSize = dimenToSp(context, R.dimen.another_font_size),
                    letterSpacing = dimenToSp(context, R.dimen.big_font_line_height)
                )

                Text(
                    text = if (state.value == null || state.value == ""
                    ) stringResource(
                        R.string.choose
                    ).uppercase(Locale.ROOT) else state.value!!.uppercase(
                            Locale.ROOT
                        ),
                    color = colorResource(
                        id = R.color.white
                    ),
                    fontSize = dimenToSp(context, R.dimen.another_font_size),
                    letterSpacing = dimenToSp(context, R.dimen.big_font_line_height)
                )

            }
        )
    }


}
