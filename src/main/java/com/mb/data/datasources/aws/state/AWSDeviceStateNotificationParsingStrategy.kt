/*
 * Turns a device shadow JSON notification into a DeviceState. getAWSShadowState reads
 * state.reported and metadata.desired from the payload and takes the newest desired-field
 * timestamp from getLatestTimestamp. It then maps reported through Serializer.gson into
 * DeviceAWSShadowDTO and hands that to parseJsonPayload. That method fills DeviceState fields,
 * appends capabilities to entries and sends each heat source to one of four builders by
 * HeatSourceType. Exceptions are caught and logged with Timber: a bad main state yields null,
 * while bad metadata only leaves the timestamp at 0.
 */
package com.mb.data.datasources.aws.state

import com.github.salomonbrys.kotson.fromJson
import com.mb.domain.entities.device.internalElements.BroilerLevel
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.DeviceConfiguration
import com.mb.domain.entities.device.internalElements.HeatSourceType
import com.mb.domain.entities.device.internalElements.MeatProbe
import com.mb.domain.entities.device.internalElements.SmokeOnDemandLevel
import com.mb.domain.entities.device.internalElements.TimerType
import com.mb.domain.entities.device.internalElements.capabilities.BroilerCapability
import com.mb.domain.entities.device.internalElements.capabilities.Capability
import com.mb.domain.entities.device.internalElements.capabilities.CloudControlCapability
import com.mb.domain.entities.device.internalElements.capabilities.DoorCapability
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability
import com.mb.domain.entities.device.internalElements.capabilities.SmokeOnDemandCapability
import com.mb.domain.entities.device.internalElements.capabilities.SmokerCapability
import com.mb.domain.entities.device.internalElements.capabilities.TimerCapability
import com.mb.domain.entities.device.internalElements.state.DeviceState
import com.mb.domain.entities.device.internalElements.temperature.FahrenheitTemperature
import com.mb.domain.entities.device.internalElements.temperature.TemperatureUnit
import org.json.JSONObject
import timber.log.Timber

/**
 * Has no fields, so one instance can serve any number of payloads.
 */
class AWSDeviceStateNotificationParsingStrategy {

    /**
     * Returns null when the payload is not JSON, lacks state or reported, or the DTO mapping or
     * parseJsonPayload throws; otherwise returns a state stamped with the desired-metadata time.
     */
    fun getAWSShadowState(payload: String): DeviceState? {
        var deviceState: DeviceState? = null
        try {
            var jsonObject = JSONObject(payload)
            val state = jsonObject.getString("state").toString()
            // reported is read from state's string form and parsed again as its own object.
            val reportedObject = JSONObject(JSONObject(state).getString("reported"))
            // Stays 0 when metadata is absent, empty or malformed, because the inner try keeps
            // metadata errors from discarding the reported state.
            var latestTimestamp: Long = 0
            try {
                val metadata = JSONObject(payload).getString("metadata").toString()
                if (metadata.isNotEmpty()) {
                    val desiredObject = JSONObject(JSONObject(metadata).getString("desired"))

                    val metadadataDesiredState =
                        Serializer.gson.fromJson<MetadadataDesiredState>(desiredObject.toString())

                    // The stamp comes from the desired metadata, not from the reported values, so
                    // it reflects the newest requested change.
                    latestTimestamp = getLatestTimestamp(metadadataDesiredState) ?: 0
                    Timber.tag("AWSService").d("latest timestamp $latestTimestamp")

                }
            } catch (e: Exception) {
                Timber.tag("AWSService").d("Error parsing MetadadataDesiredState ${e.message}")
            }

            // A plain string "probes" value is dropped before mapping to the DTO
            if (reportedObject.has("probes") && reportedObject.opt("probes") is String) {
                reportedObject.remove("probes")
            }


            // Only the cleaned reported object is mapped; the metadata plays no part in the DTO.
            deviceState = parseJsonPayload(
                Serializer.gson
                    .fromJson<DeviceAWSShadowDTO>(reportedObject.toString())
            )

            // Set after parseJsonPayload because that method always builds a fresh DeviceState.
            deviceState.timestamp = latestTimestamp


        } catch (e: Exception) {
            Timber.tag("AWSService").d("Error parsing DeviceState ${e.message}")
        }
        return deviceState
    }

    /**
     * Computes a running maximum over every timestamp in the desired metadata. It starts at 0 and
     * each check uses a strict greater-than, so zero or negative stamps never win and ties keep
     * the earlier value. For example, model 100, vers 250 and a heat trgt of 180 give 250. A null
     * argument or empty metadata returns 0.
     */
    private fun getLatestTimestamp(metadadataDesiredState: MetadadataDesiredState?): Long? {
        var latestTimestamp: Long = 0

        if (metadadataDesiredState?.model?.timestamp != null && metadadataDesiredState.model.timestamp > 0) {
            latestTimestamp = metadadataDesiredState.model.timestamp
        }

        if (metadadataDesiredState?.vers?.timestamp != null && metadadataDesiredState.vers.timestamp > latestTimestamp) {
            latestTimestamp = metadadataDesiredState.vers.timestamp
        }

        if (metadadataDesiredState?.update?.timestamp != null && metadadataDesiredState.update.timestamp > latestTimestamp) {
            latestTimestamp = metadadataDesiredState.update.timestamp
        }

        if (metadadataDesiredState?.trigger?.timestamp != null && metadadataDesiredState.trigger.timestamp > latestTimestamp) {
            latestTimestamp = metadadataDesiredState.trigger.timestamp
        }

        if (metadadataDesiredState?.mac?.timestamp != null && metadadataDesiredState.mac.timestamp > latestTimestamp) {
            latestTimestamp = metadadataDesiredState.mac.timestamp
        }

        if (metadadataDesiredState?.pwrOn?.timestamp != null && metadadataDesiredState.pwrOn.timestamp > latestTimestamp) {
            latestTimestamp = metadadataDesiredState.pwrOn.timestamp
        }

        if (metadadataDesiredState?.fah?.timestamp != null && metadadataDesiredState.fah.timestamp > latestTimestamp) {
            latestTimestamp = metadadataDesiredState.fah.timestamp
        }

        if (metadadataDesiredState?.doorOpn?.timestamp != null && metadadataDesiredState.doorOpn.timestamp > latestTimestamp) {
            latestTimestamp = metadadataDesiredState.doorOpn.timestamp
        }

        if (metadadataDesiredState?.mainTemp?.timestamp != null && metadadataDesiredState.mainTemp.timestamp > latestTimestamp) {
            latestTimestamp = metadadataDesiredState.mainTemp.timestamp
        }

        if (metadadataDesiredState?.ssid?.timestamp != null && metadadataDesiredState.ssid.timestamp > latestTimestamp) {
            latestTimestamp = metadadataDesiredState.ssid.timestamp
        }

        // Each heat source in the map contributes up to five stamps: heating, trgt, intensity, max
        // and min.
        metadadataDesiredState?.heat?.forEach { currentHeatConfig ->
            val heatSource = currentHeatConfig.value

            if (heatSource.heating?.timestamp != null && heatSource.heating.timestamp > latestTimestamp) {
                latestTimestamp = heatSource.heating.timestamp
            }

            if (heatSource.trgt?.timestamp != null && heatSource.trgt.timestamp > latestTimestamp) {
                latestTimestamp = heatSource.trgt.timestamp
            }
            if (heatSource.intensity?.timestamp != null && heatSource.intensity.timestamp > latestTimestamp) {
                latestTimestamp = heatSource.intensity.timestamp
            }

            if (heatSource.max?.timestamp != null && heatSource.max.timestamp > latestTimestamp) {
                latestTimestamp = heatSource.max.timestamp
            }
            if (heatSource.min?.timestamp != null && heatSource.min.timestamp > latestTimestamp) {
                latestTimestamp = heatSource.min.timestamp
            }
        }

        // Each probe contributes its temp and trgt stamps.
        metadadataDesiredState?.probes?.forEach { currentProbe ->
            val probe = currentProbe.value

            if (probe.temp?.timestamp != null && probe.temp.timestamp > latestTimestamp) {
                latestTimestamp = probe.temp.timestamp
            }

            if (probe.trgt?.timestamp != null && probe.trgt.timestamp > latestTimestamp) {
                latestTimestamp = probe.trgt.timestamp
            }
        }


        // Error stamps are converted with toLong before being compared with the running maximum.
        metadadataDesiredState?.errors?.forEach { currentError ->

            if (currentError.timestamp?.toLong() != null && currentError.timestamp.toLong() > latestTimestamp) {
                latestTimestamp = currentError.timestamp.toLong()
            }

        }

        return latestTimestamp
    }

    /**
     * Order matters here. store must be set before isFahrenheit is read for the probe and
     * bottom-element ranges, and mainTemp must be read before the heat loop, since the bottom and
     * fan capabilities take deviceTemperature.
     */
    private fun parseJsonPayload(deviceStateDTO: DeviceAWSShadowDTO): DeviceState {
        val deviceState = DeviceState()
        val meatProbes = arrayListOf<MeatProbe>()

        // Stays 0.0 when mainTemp is not reported.
        var deviceTemperature = 0.0f

        // The label is always the model, even when it is null; configuration is only replaced when
        // a model is present.
        deviceState.label = deviceStateDTO.model
        deviceStateDTO.model?.let {
            deviceState.configuration = DeviceConfiguration.toConfig(it)
        }

        deviceState.code = deviceStateDTO.vers

        // This capability is added on every parse, whether or not any of its fields were reported.
        deviceState.entries.add(
            CloudControlCapability(
                macAddress = deviceStateDTO.mac,
                ssid = deviceStateDTO.ssid,
                model = deviceStateDTO.model,
                firmwareVersion = deviceStateDTO.vers,
                updateState = deviceStateDTO.update,
                updateTrigger = deviceStateDTO.trigger,
                rssi = deviceStateDTO.RSSI,
                control = Control.enumOf(deviceStateDTO.engaged)
            )
        )

        deviceStateDTO.pwrOn?.let {
            deviceState.control = Control.enumOf(it)
        }

        // A reported fah value picks the unit through TemperatureUnit.factory; with no value the
        // unit defaults to Fahrenheit.
        deviceStateDTO.fah?.let {
            deviceState.store = TemperatureUnit.factory(it)
        }
            ?: run {
                deviceState.store = FahrenheitTemperature()
            }


        deviceStateDTO.doorOpn?.let {
            deviceState.entries.add(DoorCapability(Control.enumOf(it)))
        }

        deviceStateDTO.mainTemp?.let {
            deviceTemperature = it.toFloat()
        }

        // Reported errors are appended to pendingEvents in payload order.
        deviceStateDTO.errors?.forEach { deviceState.pendingEvents.add(it) }

        // Timers are keyed by name; TimerType.fromString turns the key into a type, and each entry
        // adds one TimerCapability.
        deviceStateDTO.timers?.forEach { it ->
            val timerValues = it.value
            val timerType = TimerType.fromString(it.key)
            val newTimer = TimerCapability(
                timerType,
                timerValues.current,
                timerValues.trgt,
                timerValues.paused
            )
            deviceState.entries.add(newTimer)

        }

        // Probe ranges depend on the unit: Fahrenheit gives 20 to 225 with default 145 and step 5,
        // and any other unit gives 0 to 118 with default 62 and step 2.
        val isFahrenheit = deviceState.store is FahrenheitTemperature
        val probeMinTemp = if (isFahrenheit) 20 else 0
        val probeMaxTemp = if (isFahrenheit) CONFIG5_PROBE_TEMP_HIGH else 118
        val probeDefaultTemp = if(isFahrenheit) CONFIG5_PROBE_TEMP_DEFAULT else 62
        val probeStepValue = if (isFahrenheit) 5 else 2

        // Four slots for positions 1 to 4 are always created, so extras holds four probes even
        // when none are reported. Unreported slots keep 0 temperatures.
        for (i in 1..4) {
            val newProbe = MeatProbe(
                position = i,
                temperature = 0.0f,
                targetTemperature = 0.0f,
                temperatureRangeMin = probeMinTemp,
                temperatureRangeMax = probeMaxTemp,
                temperatureRangeDefault = probeDefaultTemp,
                temperatureRangeStep = probeStepValue
            )
            meatProbes.add(newProbe)
        }

        // The probe number is the last character of the probe key
        deviceStateDTO.probes?.forEach { it ->
            val probeId = it.key.last().toString().toInt()
            val probe = it.value
            val temperature = probe.temp?.toFloat() ?: 0.0f
            val targetTemperature = probe.trgt?.toFloat() ?: 0.0f

            meatProbes[probeId - 1].let {
                it.temperature = temperature
                it.targetTemperature = targetTemperature
                // Only probes present in the payload are switched On here.
                it.control = Control.On
            }
        }

        deviceStateDTO.heat?.forEach {
            val sourcePayload = it.value
            val sourceType = HeatSourceType.enumOf(it.key)
            // A missing heating flag counts as false.
            val control = Control.enumOf(sourcePayload.heating ?: false)

            // Source types other than these four add no capability.
            when (sourceType) {
                HeatSourceType.BOTTOM_ELEMENT -> {
                    deviceState.entries.add(addBottomHeatingElement(sourcePayload, deviceTemperature, control, isFahrenheit))
                }
                HeatSourceType.FAN_ELEMENT -> {
                    deviceState.entries.add(addFanElement(deviceTemperature, sourcePayload, control))
                }
                HeatSourceType.BROILER -> {
                    deviceState.entries.add(addTopHeatingElement(sourcePayload, control))
                }
                HeatSourceType.SMOKE_ON_DEMAND -> {
                    deviceState.entries.add(addLowHeatElement(sourcePayload, control))
                }
                else -> {
                }
            }
        }
        deviceState.extras = meatProbes

        return deviceState
    }

    /**
     * Min and max come from the payload when present; otherwise they fall back to unit defaults of
     * 70 to 275 for Fahrenheit or 21 to 135 otherwise. For example, a non-Fahrenheit payload with
     * max 120 and no min gives a range of 21 to 120. The threshold is 225 or 118 by the same unit
     * test.
     */
    private fun addBottomHeatingElement(
        sourcePayload: HeatSourceDTO,
        deviceTemperature: Float,
        control: Control,
        isFahrenheit: Boolean
    ): Capability {

        val defaultMin = if (isFahrenheit) BOTTOM_ELEMENT_DEFAULT_MIN else 21
        val defaultMax = if (isFahrenheit) BOTTOM_ELEMENT_DEFAULT_MAX else 135
        val defaultThreshold = if (isFahrenheit) CONFIG5_PROBE_TEMP_HIGH else 118

        val minHeat = sourcePayload.min?.toInt() ?: defaultMin
        val maxHeat = sourcePayload.max?.toInt() ?: defaultMax

        val targetTemperature = sourcePayload.trgt?.toFloat() ?: 0.0f

        return SmokerCapability(
            deviceTemperature,
            0,
            0,
            targetTemperature,
            minHeat,
            maxHeat,
            defaultThreshold,
            control = control
        )
    }

    /**
     * Unlike the bottom element, the fan defaults of 150 to 700 do not depend on the temperature
     * unit. A missing intensity becomes 0.0.
     */
    private fun addFanElement(deviceTemperature: Float, sourcePayload: HeatSourceDTO, control: Control): Capability {
        val minHeat = sourcePayload.min?.toInt() ?: FAN_ELEMENT_DEFAULT_MIN
        val maxHeat = sourcePayload.max?.toInt() ?: FAN_ELEMENT_DEFAULT_MAX
        val targetTemperature = sourcePayload.trgt?.toFloat() ?: 0.0f
        val intensity = sourcePayload.intensity ?: 0.0

        return FanCapability(
            temperature = deviceTemperature,
            setTemperature = targetTemperature,
            intensity = intensity,
            temperatureRangeMin = minHeat,
            temperatureRangeMax = maxHeat,
            control = control
        )
    }

    /**
     * trgt carries a level number rather than a temperature. A trgt of 2.7 truncates to 2 before
     * SmokeOnDemandLevel.enumOf, and a missing trgt gives Off.
     */
    private fun addLowHeatElement(sourcePayload: HeatSourceDTO, control: Control): Capability {
        val targetTemperature = sourcePayload.trgt
        val smoke = targetTemperature?.let {
            SmokeOnDemandLevel.enumOf(targetTemperature.toInt())
        } ?: SmokeOnDemandLevel.Off

        return SmokeOnDemandCapability(smoke, control)

    }

    /**
     * Same mapping as the smoke level: trgt is truncated to an Int for BroilerLevel.enumOf, and a
     * missing trgt gives Off.
     */
    private fun addTopHeatingElement(sourcePayload: HeatSourceDTO, control: Control): Capability {
        val targetTemperature = sourcePayload.trgt
        val broiler = targetTemperature?.let {
            BroilerLevel.enumOf(targetTemperature.toInt())
        } ?: BroilerLevel.Off

        return BroilerCapability(broiler, control)
    }


    /**
     * Fahrenheit fallbacks used when the payload omits ranges or targets.
     */
    companion object {
        const val BOTTOM_ELEMENT_DEFAULT_MIN = 70
        const val BOTTOM_ELEMENT_DEFAULT_MAX = 275

        const val FAN_ELEMENT_DEFAULT_MIN = 150
        const val FAN_ELEMENT_DEFAULT_MAX = 700

        const val CONFIG5_PROBE_TEMP_DEFAULT = 145
        const val CONFIG5_PROBE_TEMP_HIGH = 225
        const val CONFIG5_PROBE_TEMP_LOW = 20

    }
}
