package com.google.firebase

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.mb.android.R
import com.mb.domain.entities.products.ProductEntity
import com.mb.domain.entities.products.ProductStatus
import com.mb.domain.entities.products.TestingEntity

/** App helpers parked here: a product's display name and the dashboard's NavController. */
object b_2 {
    @JvmStatic fun I(product: ProductEntity): String = product.productName ?: product.model

    @JvmStatic fun E(activity: Activity): NavController = activity.findNavController(R.id.nav_host_fragment)
}

/** Production items are open to everyone, beta ones to whitelisted e-mails only, inactive ones to no one. */
fun TestingEntity.isAvailableFor(email: String): Boolean = when (status) {
    ProductStatus.PRODUCTION -> true
    ProductStatus.BETA -> whitelist?.contains(email) == true
    else -> false
}
