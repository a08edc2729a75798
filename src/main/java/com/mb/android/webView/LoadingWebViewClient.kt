package com.mb.android.webView

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

/**
 * Holds the fragment only to check isAdded before touching its views.
 */
class LoadingWebViewClient(
    val fragment: WebViewFragment,
    val loadingImage: ImageView,
    val progressBar: ProgressBar,
) : WebViewClient() {
    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(
        view: WebView,
        redirectUrl: String,
    ): Boolean {
        // Let the WebView load the url itself
        return false
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        super.onPageFinished(view, url)
        // The page can finish after the fragment is detached, so its loader views are only touched
        // while it is added.
        if (fragment.isAdded) {
            // Hide the `loading-gif` and `progress-bar` when the url finished loading.
            loadingImage.visibility = View.GONE
            progressBar.visibility = View.GONE
        }
    }
}
