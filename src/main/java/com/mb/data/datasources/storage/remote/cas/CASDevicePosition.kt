/*
 * Pairs a device MAC address with its assigned position number.
 */
package com.mb.data.datasources.storage.remote.cas

import androidx.annotation.Keep

@Keep
data class CASDevicePosition(val macAddress: String, val givenPosition: Int)
