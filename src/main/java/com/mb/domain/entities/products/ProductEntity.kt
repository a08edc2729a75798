/*
 * Describes one product model with optional provisioning, testing, firmware, Bluetooth, feature
 * and error data. Only model is required, and familyName is a var so it can be set after
 * construction.
 */
package com.mb.domain.entities.products

data class ProductEntity (
    /** Model of the product */
    val model: String,
    val productName: String? = null,
    val image: String? = null,
    val provisioning: ProvisioningEntity? = null,
    val testing: TestingEntity? = null,
    val firmware: FirmwareEntity? = null,
    val bleAdvertisingName: List<String>? = null,
    val bluetoothMtu: Int? = null,
    val bluetoothDataChunks: Boolean? = null,
    val features: FeaturesEntity? = null,
    val errors: List<ErrorEntity>? = null,
    val trademarkName: String? = null,
    val officialName: String? = null,
    var familyName: String? = null,
) {

    /**
     * Builds, for example, Product[model=X, name=Y, status=null]. Name and family are left out
     * when null, but status is always printed, as null when testing or its status is null.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append("Product").append("[")
            append("model=").append(model)
            // Inside apply, this is the name string; append still resolves to the enclosing
            // StringBuilder.
            productName?.apply {
                append(", name=").append(this)
            }
            familyName?.apply {
                append(", family=").append(this)
            }
            append(", status=").append(testing?.status)
            append("]")
        }.run {
            toString()
        }
    }
}
