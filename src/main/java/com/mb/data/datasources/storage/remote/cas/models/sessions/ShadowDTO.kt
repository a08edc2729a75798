/*
 * Carries one device state report: model, vers, MAC, pwrOn, doorOpn, lidOpn and similar flags,
 * mainTemp, ssid and RSSI, plus heat, probes and timers maps keyed by string. Only vers is
 * non-nullable, and errors defaults to null when it is not passed.
 */
package com.mb.data.datasources.storage.remote.cas.models.sessions

import androidx.annotation.Keep
import com.mb.data.datasources.aws.state.AccessoryDTO
import com.mb.data.datasources.aws.state.HeatSourceDTO
import com.mb.data.datasources.aws.state.MeatProbeDTO
import com.mb.data.datasources.aws.state.NotificationsDTO
import com.mb.data.datasources.aws.state.TimerDTO

@Keep
public data class ShadowDTO(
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
