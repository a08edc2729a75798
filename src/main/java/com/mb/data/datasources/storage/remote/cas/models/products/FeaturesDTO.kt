/*
 * Optional feature settings: two strings and a nested session-graph object.
 */
package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep

@Keep
data class FeaturesDTO(
    val setTempFirst: String?,
    val openDoorMessage: String?,
    val sessionGraph: SessionGraphDTO?
){
    /**
     * Gives the same text as the generated data-class toString, including SessionGraphDTO's own
     * string.
     */
    override fun toString(): String {
        return "FeaturesDTO(setTempFirst=$setTempFirst, openDoorMessage=$openDoorMessage, sessionGraph=$sessionGraph)"
    }

}
