package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep
import serialization.JsonName

/**
 * Kept from shrinking so property names still match JSON keys. Two properties read keys named
 * differently through JsonName.
 */
@Keep
data class ProductDTO(
    val model: String,
    val productName: String?,
    val image: String?,
    val provisioning: ProvisioningDTO?,
    val testing: TestingDTO?,
    val firmware: FirmwareDTO?,
    @field:JsonName("bleAdvertisingNames") val bleAdvertisingName: List<String>?,
    @field:JsonName("bluetoothMTU") val bluetoothMtu: Int?,
    val bluetoothDataChunks: Boolean?,
    val features: FeaturesDTO?,
    val errors: List<ErrorDTO>?,
    val trademarkName: String? = null,
    val officialName: String? = null
)
