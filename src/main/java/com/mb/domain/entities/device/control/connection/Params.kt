/*
 * Input for BLEDeviceConnectionUseCase.run: the device, plus the products matched to it by model.
 */
package com.mb.domain.entities.device.control.connection

import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.products.ProductEntity

data class Params(
    val device: DeviceCallbacks,
    val productsInfo: List<ProductEntity>,
)
