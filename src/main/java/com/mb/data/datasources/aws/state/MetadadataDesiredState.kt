/*
 * Holds a Timestamp per desired-state field; heat, probes and timers nest their own timestamp
 * classes under string keys.
 */
package com.mb.data.datasources.aws.state

data class MetadadataDesiredState(
    val model: Timestamp?,
    val vers: Timestamp?,
    val update: Timestamp?,
    val trigger: Timestamp?,
    val mac: Timestamp?,
    val pwrOn: Timestamp?,
    val fah: Timestamp?,
    val engaged: Timestamp?,
    val doorOpn: Timestamp?,
    val mainTemp: Timestamp?,
    val ssid: Timestamp?,
    val heat: Map<String, MetadataHeatSource>?,
    val probes: Map<String, MetadataMeatProbe>?,
    val errors: List<Timestamp>? = null,
    val timers: Map<String, MetadataTimer>?
)
