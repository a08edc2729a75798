/*
 * Holds the accessory mode integer read from the shadow's accs field.
 */
package com.mb.data.datasources.aws.state

import androidx.annotation.Keep

@Keep
class AccessoryDTO(
    val mode: Int
) {
    override fun toString(): String = "Accessory(mode=$mode)"
}
