/*
 * Custom FrameLayout that inflates its loading layout into itself, then through setBrand shows
 * either the brand's animated loading GIF, loaded with Glide, or a plain progress bar.
 */
package com.mb.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.mb.android.databinding.LoadingViewBinding
import com.mb.domain.entities.products.BrandEntity

class LoadingView
constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {
    private val binding = LoadingViewBinding.inflate(LayoutInflater.from(context), this, true)

    // A null brand, a null loadingGif and an empty loadingGif all fall back to the progress bar.
    // Only a non-empty value shows the GIF view and hides the bar.
    fun setBrand(brand: BrandEntity?) {
        brand?.loadingGif?.let {
            if (it.isEmpty()) {
                binding.progressBar.visibility = View.VISIBLE
                binding.ivUrlLoading.visibility = View.GONE
            } else {
                Glide
                    .with(context)
                    .asGif()
                    .load(it)
                    .into(binding.ivUrlLoading)
                // Visibility is switched as soon as the load is started, without waiting for Glide
                // to deliver the GIF.
                binding.ivUrlLoading.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
        } ?: run {
            binding.progressBar.visibility = View.VISIBLE
            binding.ivUrlLoading.visibility = View.GONE
        }
    }
}
