/*
 * Holds one entry of the shadow's probes map: temperature and target, both nullable.
 */
package com.mb.data.datasources.aws.state

import androidx.annotation.Keep

@Keep
class MeatProbeDTO(
    val temp: Double?,
    val trgt: Double?
) {
    override fun toString(): String = "MeatProbe(temp=$temp, trgt=$trgt)"
}
