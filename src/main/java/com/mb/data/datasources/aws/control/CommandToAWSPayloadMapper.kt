/*
 * Turns a domain `Command` into the JSON object sent as an AWS desired-state update.
 * `createJsonPayload` dispatches on the command's runtime type. Simple single-value commands are
 * parsed from a JSON string built around `AWSPayloadMapper.toPayloadName`. Heat-source, timer and
 * probe commands are assembled by the private builders. Every result except the reset command is
 * then nested as `{"state":{"desired": ...}}`.
 */
package com.mb.data.datasources.aws.control

import com.github.salomonbrys.kotson.addProperty
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mb.domain.entities.device.internalElements.BroilerLevel
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.SmokeOnDemandLevel
import com.mb.domain.entities.device.internalElements.TimerType
import com.mb.domain.entities.device.internalElements.commands.Command
import com.mb.domain.entities.device.internalElements.commands.control.BroilerCommand
import com.mb.domain.entities.device.internalElements.commands.control.FanCommand
import com.mb.domain.entities.device.internalElements.commands.control.FirmwareVersionCommand
import com.mb.domain.entities.device.internalElements.commands.control.MeatProbeTargetTemperatureCommand
import com.mb.domain.entities.device.internalElements.commands.control.PowerCommand
import com.mb.domain.entities.device.internalElements.commands.control.SmokeOnDemandCommand
import com.mb.domain.entities.device.internalElements.commands.control.SmokerTemperatureTimeCommand
import com.mb.domain.entities.device.internalElements.commands.control.TemperatureUnitsCommand
import com.mb.domain.entities.device.internalElements.commands.control.TimerCommand
import com.mb.domain.entities.device.internalElements.commands.control.UpdateTriggerCommand
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands

object CommandToAWSPayloadMapper {

    /**
     * Produces `{"heat":{"t<kind>":{"heating":..,"trgt":..}}}`; callers here pass 1 for the
     * smoker, 2 for the fan, 3 for the broiler and 4 for smoke on demand, so `kind` 3 with target
     * 2.0 yields key "t3" holding trgt 2.0.
     */
    private fun buildHeatSourceCommand(kind: Int, isHeating: Boolean, setTargetLevel: Double): JsonObject {
        val heat = JsonObject()
        val heatSources = JsonObject()
        val heatSource = JsonObject()
        heatSource.addProperty("heating", isHeating)
        heatSource.addProperty("trgt", setTargetLevel)
        heatSources.addProperty("t$kind", heatSource)
        heat.addProperty("heat", heatSources)
        return heat
    }

    /**
     * The probe key is "p" plus the command's position, so position 1 with target 165 yields
     * `{"probes":{"p1":{"trgt":165}}}`.
     */
    private fun buildMeatProbeTargetTemperatureCommand(command: MeatProbeTargetTemperatureCommand): JsonObject {
        val probe = JsonObject()
        val probes = JsonObject()
        val result = JsonObject()
        val position = command.position
        probe.addProperty("trgt", command.setTemperature)
        probes.addProperty("p$position", probe)
        result.addProperty("probes", probes)
        return result
    }

    /**
     * Every timer payload carries paused false, so sending a target also unpauses that timer; the
     * timer's key comes from `TimerType.toValue`.
     */
    private fun buildTimerCommand(command: TimerCommand): JsonObject {
        val result = JsonObject()
        val timers = JsonObject()
        val timer = JsonObject()
        timer.addProperty("trgt", command.setTargetTime)
        timer.addProperty("paused", false)
        timers.addProperty(TimerType.toValue(command.type), timer)
        result.addProperty("timers", timers)
        return result
    }

    /**
     * Returns null for any command type not matched below, and a ready
     * `{"state":{"desired":null}}` for the reset command; all other payloads come back wrapped
     * under state and desired.
     */
    fun createJsonPayload(command: Command) : JsonObject? {

        val json = when (command) {
            is FirmwareVersionCommand -> Gson().fromJson<JsonObject>("{ ${AWSPayloadMapper.toPayloadName(AWSPayloadMapper.FIRMWARE_VERSION)}: \"${command.value}\"}")
            is PowerCommand -> Gson().fromJson<JsonObject>("{ ${AWSPayloadMapper.toPayloadName((AWSPayloadMapper.IS_DEVICE_ON))}: ${Control.toValue(command.control)}}")
            is UpdateTriggerCommand -> Gson().fromJson<JsonObject>("{ ${AWSPayloadMapper.toPayloadName(AWSPayloadMapper.UPDATE_TRGGER)}: ${command.value}}")
            is TemperatureUnitsCommand -> Gson().fromJson<JsonObject>("{ ${AWSPayloadMapper.toPayloadName((AWSPayloadMapper.IS_USING_FAHRENHEIT))}: ${command.isFahrenheitUnits}}")
            is TimerCommand -> buildTimerCommand(command)
            is SmokerTemperatureTimeCommand -> {
                val isHeating = Control.toValue(command.control)
                val setTemperature = command.setTemperature
                // A setTime of 0 sends only the smoker heat source (t1) with the temperature; any
                // other setTime sends only a count-down timer, e.g. setTime 30 gives a timers
                // entry with trgt 30, and the temperature and control are not sent at all.
                when {
                    command.setTime == 0 -> buildHeatSourceCommand(1, isHeating, setTemperature.toDouble())
                    else -> buildTimerCommand(TimerCommand(TimerType.COUNT_DOWN, command.setTime))
                }
            }
            is FanCommand -> buildHeatSourceCommand(2, Control.toValue(command.control), command.temperature)
            is BroilerCommand -> buildHeatSourceCommand(3, Control.toValue(command.control), BroilerLevel.toInt(command.level).toDouble())
            is SmokeOnDemandCommand -> buildHeatSourceCommand(4, Control.toValue(command.control), SmokeOnDemandLevel.toInt(command.level).toDouble())
            is MeatProbeTargetTemperatureCommand -> buildMeatProbeTargetTemperatureCommand(command)
            is WifiCommands.ResetDesiredStateCommand -> {
                // Clears the whole desired state; returned as is, without the usual wrapping
                val state = JsonObject()
                val result = JsonObject()
                // The cast makes Gson store an explicit JSON null rather than omitting the key, so
                // the device sees desired set to null.
                state.addProperty("desired", null as String?)
                result.addProperty("state", state)
                // Returns from the function directly, so this object skips the wrapping at the end
                // and is not nested a second time.
                return result
            }
            else -> {
                // A null here makes `createJsonPayload` return null, since the wrapping below only
                // runs on a non-null value.
                null
            }
        }

        // Nests the command's object as `{"state":{"desired": <json>}}`, the shape every non-reset
        // payload is sent in.
        return json?.let {
            val state = JsonObject()
            val result = JsonObject()
            state.addProperty("desired", it)
            result.addProperty("state", state)
            result
        }
    }
}
