/*
 * Shows a loading overlay that fills the available space. A surface in a resource colour holds a
 * centred column with an indicator, a spacer and a white message taken from a string resource. The
 * indicator is the brand's loading image, drawn by the private AnimatedLogo through Coil, when the
 * brand gives a non-empty URL for it. Otherwise it is a white circular progress indicator. Callers
 * pass only a nullable brand and a string resource id, and nothing is kept between compositions.
 */
package com.mb.android.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import coil.compose.rememberAsyncImagePainter
import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Size
import com.google.android.gms.measurement.internal.AppContext
import com.mb.android.MasterbuiltApplication
import com.mb.android.R
import com.mb.android.ui.common.SpacerMB
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.products.BrandEntity

@Composable
private fun AnimatedLogo(url: String) {
    val context = LocalContext.current
    val application: MasterbuiltApplication = AppGlobals.application

    // The height comes from a dimension resource. The painter loads the URL asynchronously with
    // the image loader from AppContext. The request asks for Size.ORIGINAL, so Coil decodes the
    // image at its own pixel size instead of resizing it to the view's bounds.
    androidx.compose.foundation.Image(
        modifier = Modifier.height(dimensionResource(id = R.dimen.spinner_logo_size)),
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(context).data(url).size(Size.ORIGINAL).build(),
            imageLoader = AppContext.context().imageLoader
        ),
        contentDescription = null
    )
}

@Composable
fun LoadingSpinner(brand: BrandEntity?, @StringRes messageRes: Int) {
    Surface(color = colorResource(id = R.color.color_4f232323)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null brand, or a null or empty URL, takes the else branch. For example, brand =
            // null gives loadingGif = null, so the progress indicator is shown in place of the
            // logo.
            val loadingGif = brand?.loadingGif
            if (!loadingGif.isNullOrEmpty()) {
                AnimatedLogo(loadingGif)
            } else {
                CircularProgressIndicator(
                    color = Color.White
                )
            }
            SpacerMB()
            Text(text = stringResource(id = messageRes), color = Color.White)
        }
    }
}
