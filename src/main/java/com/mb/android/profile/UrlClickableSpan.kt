/*
 * Clickable text span that opens the given URL in the in-app web view and draws as an underlined
 * link.
 */
package com.mb.android.profile

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.os.bundleOf
import com.mb.android.R

class UrlClickableSpan(private val url: String, private val fragment: MyInfoFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        // The page title is always the my-info terms string, whatever URL this span holds.
        val bundle = bundleOf(
            "url" to url,
            "page_title" to fragment.getString(R.string.my_info_terms_textView)
        )
        fragment.apply {
                navController.navigate(R.id.nav_webView_webView_Fragment, bundle, null)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link styling before the underline is set.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
