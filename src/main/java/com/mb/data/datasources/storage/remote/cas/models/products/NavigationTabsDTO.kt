/*
 * One nullable flag per navigation tab; any tab missing from the JSON stays null.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class NavigationTabsDTO(
    val devices: Boolean?,
    val recipes: Boolean?,
    val profile: Boolean?,
    val community: Boolean?
)
