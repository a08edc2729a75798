/*
 * Shows a loading visual for the remote session screen, choosing between a brand's animated GIF
 * loaded with Glide and the plain progress bar.
 */
package com.mb.android.remote

import android.view.View
import com.bumptech.glide.Glide
import app.ui.session.SessionGraphBinding
import com.mb.domain.entities.products.BrandEntity
import kotlin.jvm.internal.Lambda

class LoadingGifObserver(
    private val fragment: RemoteFragment,
    private val binding: SessionGraphBinding
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        val product = value as BrandEntity?

        if (product?.loadingGif.isNullOrEmpty()) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            Glide.with(fragment.requireContext())
                .asGif()
                .load(product?.loadingGif)
                .into(binding.backgroundImage)

            binding.backgroundImage.visibility = View.VISIBLE
        }

        return Unit
    }
}
