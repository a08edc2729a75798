package com.google.firebase

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.mb.android.R
import com.mb.domain.entities.products.ProductEntity
import com.mb.domain.entities.products.ProductStatus
import com.mb.domain.entities.products.TestingEntity

/** App helpers parked here: a product's display name and the NavController of the screen shown. */
object UiHelpers {
    @JvmStatic fun displayName(product: ProductEntity): String = product.productName ?: product.model

    /** The dashboard's NavController, or the activity's where a notification opened the screen in the dashboard's place. */
    @JvmStatic fun navController(activity: Activity): NavController =
        activity.findNavController(if (activity.findViewById<android.view.View>(R.id.nav_host_fragment) != null) R.id.nav_host_fragment else R.id.nav_host_fragment_activity_main)
}

/** Production items are open to everyone, beta ones to whitelisted e-mails only, inactive ones to no one. */
fun TestingEntity.isAvailableFor(email: String): Boolean = when (status) {
    ProductStatus.PRODUCTION -> true
    ProductStatus.BETA -> whitelist?.contains(email) == true
    else -> false
}
