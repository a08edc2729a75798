/*
 * Serves four profile rows with one click listener by casting the untyped value according to kind.
 * A value whose type does not match its kind throws ClassCastException on click, not at
 * construction. Kinds 0 and 2 log a GA event before navigating. The advertisement click logs with
 * logEvent's default target and passes the ad link to the web view.
 */
package com.mb.android.profile

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.products.AdvertisementEntity
import com.mb.domain.entities.recipes.FilterBundle
import com.mb.android.R

/**
 * [kind] picks the action; [any] is the nav controller (0), the recipe count (1),
 * the support url (2) or the clicked advertisement (3).
 */
class ProfileClickListener constructor(
    private val any: Any,
    private val fragment: ProfileFragment,
    private val kind: Int) : View.OnClickListener {

    /**
     * Same object with the first two arguments swapped, so callers can pass the fragment first.
     */
    constructor(fragment: ProfileFragment, any: Any, kind: Int) : this(any, fragment, kind)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val navController = any as NavController
                fragment.viewModel.logEvent(
                    "profile_add_device",
                    analyticsTarget = AnalyticsTarget.GA)
                // Uses the passed controller rather than fragment.navController.
                navController.navigate(ActionOnlyNavDirections(R.id.action_navProfile_to_navProfileMyInfo))
            }
            1 -> {
                fragment.apply {
                    val numberOfRecipes = any as Int
                    // A count of zero or less ignores the click, with no navigation and no event.
                    if (numberOfRecipes > 0) {
                        // Each click builds a new bundle with four empty lists and the flag true.
                        val filterBundle = FilterBundle(ArrayList(),
                            ArrayList(),
                            ArrayList(),
                            ArrayList(),
                            true)
                        navController.navigate(ProfileToCategoryDirections(
                            filterBundle = filterBundle))
                    }
                }
            }
            2 -> {
                (any as String).apply {
                    fragment.viewModel.logEvent(
                        "profile_support",
                        analyticsTarget = AnalyticsTarget.GA)
                    // this@apply is the support URL string, and the page title comes from
                    // resources.
                    val bundle: Bundle = bundleOf(
                        "url" to this@apply,
                        "page_title" to fragment.getString(R.string.support_page_title))
                    fragment.navController.navigate(R.id.action_menuFragment_to_webViewFragment, bundle, null)
                }
            }
            else -> (any as AdvertisementEntity).run {
                // The link is logged under "ad_url". No analytics target is given, so logEvent's
                // default applies.
                val adBundle = Bundle()
                adBundle.putString("ad_url", link)
                fragment.viewModel.logEvent(
                    "ad_clicked",
                    adBundle
                )
                // Same web view destination as the support row, but without a page_title.
                val bundle: Bundle = bundleOf(
                    "url" to link)
                fragment.navController.navigate(R.id.action_menuFragment_to_webViewFragment, bundle, null)
            }
        }
    }
}
