/*
 * Holds the high_temp and low_temp notification values, both non-nullable Ints, unlike the heat,
 * probe and timer DTOs.
 */
package com.mb.data.datasources.aws.state

import androidx.annotation.Keep

@Keep
class NotificationsDTO(
    val high_temp: Int,
    val low_temp: Int,
) {
    override fun toString(): String = "Notifications(high_temp=$high_temp, low_temp=$low_temp)"
}
