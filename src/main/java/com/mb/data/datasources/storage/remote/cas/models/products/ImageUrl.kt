/*
 * Wraps one nullable image URL string, as nested under a family's "image".
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class ImageUrl(
    val url: String?,
){
    /**
     * Output matches the default data-class string format.
     */
    override fun toString(): String {
        return "ImageUrl(url=$url)"
    }

}
