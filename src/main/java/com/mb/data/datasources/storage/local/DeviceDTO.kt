/*
 * Plain record for one stored device; only address is required, and every other field is nullable
 * or defaults to zero.
 */
package com.mb.data.datasources.storage.local

import androidx.annotation.Keep

@Keep
data class DeviceDTO(
    val address: String,
    val name: String? = null,
    val position: Int? = null,
    val deviceType: Int = 0,
    val connectCode: String? = null,
    val macAddress: String? = null,
    val mcuVersion: Int = 0,
    val configuration: Int = 0,
    val lastConnectionTimeStamp: Long? = null,
    val model: String? = null,
    val firmware: String? = null,
    val hasFirmwareUpdate: Int = 0
)
