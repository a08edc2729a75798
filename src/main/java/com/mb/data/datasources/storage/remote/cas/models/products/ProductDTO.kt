package com.mb.data.datasources.storage.remote.cas.models.products

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept from shrinking so property names still match JSON keys. Two properties read keys named
 * differently through SerializedName.
 */
@Keep
data class ProductDTO(
    val model: String,
    val productName: String?,
    val image: String?,
    val provisioning: ProvisioningDTO?,
    val testing: TestingDTO?,
    val firmware: FirmwareDTO?,
    @field:SerializedName("bleAdvertisingNames") val bleAdvertisingName: List<String>?,
    @field:SerializedName("bluetoothMTU") val bluetoothMtu: Int?,
    val bluetoothDataChunks: Boolean?,
    val features: FeaturesDTO?,
    val errors: List<ErrorDTO>?,
    val trademarkName: String? = null,
    val officialName: String? = null
)
