/*
 * Fragment that shows a URL from its arguments in a JavaScript-enabled WebView, under a toolbar
 * whose back icon navigates up. While the page loads, it shows the brand's loading GIF or a
 * progress bar, chosen from the view model's brand LiveData. LoadingWebViewClient hides both once
 * the page finishes. onCreate must read the arguments before onViewCreated uses them.
 */
package com.mb.android.webView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.base.BaseViewModel
import com.mb.android.ui.common.ToolbarView

class WebViewFragment : BaseFragment<BaseViewModel>() {
    private var url: String? = null
    private var pageTitle: String? = null

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[BaseViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys are optional. A missing bundle or key leaves the field null, and then no page
        // is loaded or no title is set.
        arguments?.apply {
            url = getString("url")
            pageTitle = getString("page_title")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_web_view, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val toolBarView = view.findViewById<ToolbarView>(R.id.toolbar)!!
        toolBarView.setNavigationIcon(R.drawable.ic_back) {
            navController.navigateUp()
        }
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
        val loadingImage = view.findViewById<ImageView>(R.id.iv_url_loading)!!
        // This only ever makes one indicator visible and never hides the other one. Hiding is left
        // to the client's onPageFinished.
        viewModel.brand.observe(viewLifecycleOwner) { brand ->
            val url = brand?.loadingGif
            if (url.isNullOrEmpty()) {
                progressBar.visibility = View.VISIBLE
            } else {
                Glide
                    .with(requireContext())
                    .asGif()
                    .load(brand?.loadingGif)
                    .into(loadingImage)
                loadingImage.visibility = View.VISIBLE
            }
        }
        val webView = view.findViewById<WebView>(R.id.web_view)!!
        webView.settings.javaScriptEnabled = true
        // The client is attached before loadUrl, so onPageFinished for this load reaches it.
        webView.webViewClient = LoadingWebViewClient(this, loadingImage, progressBar)
        url?.let {
            webView.loadUrl(it)
        }
        pageTitle?.let {
            toolBarView.setToolbarTitle(it)
        }
    }
}
