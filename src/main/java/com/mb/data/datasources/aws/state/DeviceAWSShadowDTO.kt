/*
 * Models the whole device shadow state as one data class, with heat sources, probes and timers
 * held in maps keyed by strings.
 */
package com.mb.data.datasources.aws.state

import androidx.annotation.Keep

/**
 * vers is the only property whose type is not nullable, and errors is the only one with a default,
 * which is null.
 */
@Keep
data class DeviceAWSShadowDTO(
    val model: String?,
    val vers: String,
    val update: Int?,
    val trigger: Int?,
    val mac: String?,
    val pwrOn: Boolean?,
    val fah: Boolean?,
    val engaged: Boolean?,
    val doorOpn: Boolean?,
    val mainTemp: Double?,
    val ssid: String?,
    val RSSI: Int?,
    val heat: Map<String, HeatSourceDTO>?,
    val probes: Map<String, MeatProbeDTO>?,
    val errors: List<Int>? = null,
    val timers: Map<String, TimerDTO>?,
    val lidOpn: Boolean?,
    val notifications: NotificationsDTO?,
    val accs: AccessoryDTO?
)
