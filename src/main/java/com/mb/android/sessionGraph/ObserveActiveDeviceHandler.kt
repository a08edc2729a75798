/*
 * Turns device connection-state events into session-graph updates on a shared
 * SessionGraphViewModel. Data-update events either rebuild the graph when the session id changes
 * or refresh only the title temperatures and the loading flag. Snapshot-added events first check
 * for a snapshot-state change, which also triggers a rebuild. Otherwise they build one chart point
 * from the newest snapshot, store it by minute offset, update the running maximum and the probe
 * labels, and append an UpdateGraphState to the view model's published list. The view model's
 * dataPointIndex, currentDevice and dataPointCount carry state from one event to the next, so
 * every event must go through the same view model.
 */
package com.mb.android.sessionGraph

import com.github.mikephil.charting.data.Entry
import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability
import capability.SessionGraphCapability
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.MeatProbe
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class ObserveActiveDeviceHandler(
    private val viewModel: SessionGraphViewModel
) : (DeviceConnectionStateEntity?, LocalizedDomainError?) -> Unit {

    override fun invoke(
        deviceStateEntity: DeviceConnectionStateEntity?,
        exception: LocalizedDomainError?
    ) {
        val connectionState = deviceStateEntity?.deviceState
        LogRouter.log(
            SessionGraphViewModel.TAG,
            "observed DeviceConnectionStateEntity $connectionState",
            NotifierType.SYSTEM_ONLY
        )
        // Only DEVICE_SNAPSHOT_ADDED yields a device here; every other branch returns, so the code
        // after the when runs only for added snapshots.
        val device =
            when (connectionState) {
                DeviceConnectionState.DEVICE_SNAPSHOT_ADDED -> {
                    LogRouter.log(
                        SessionGraphViewModel.TAG, "Device snapshot added",
                        NotifierType.SYSTEM_ONLY
                    )
                    deviceStateEntity?.device
                }

                DeviceConnectionState.DEVICE_DATA_UPDATED -> {
                    LogRouter.log(
                        SessionGraphViewModel.TAG,
                        "Device data updated",
                        NotifierType.SYSTEM_ONLY
                    )
                    // A null device, or a device without a SessionGraphCapability session, ends
                    // the update with nothing changed.
                    val device = deviceStateEntity?.device as SmokerDevice? ?: return
                    val currentSession =
                        device.capabilities
                            .toMutableList()
                            .filterIsInstance<SessionGraphCapability>()
                            .firstOrNull()?.session ?: return
                    // A session id that differs from the stored one means a different session: the
                    // whole graph is rebuilt, the id is remembered, and this event makes no title
                    // update.
                    if (viewModel.dataPointIndex != currentSession.id) {
                        viewModel.updateGraphState(currentSession)
                        viewModel.dataPointIndex = currentSession.id
                        return
                    }

                    // While the device is on and the session is active, temperatures come from the
                    // live fan capability. Otherwise they come from the fan entry of the last
                    // snapshot in list order, so a stopped session shows its final readings.
                    // Either path yields nulls when no fan capability is found.
                    val currentTemperature: Long?
                    val targetTemperature: Long?
                    if (device.powerControl == Control.On && currentSession.isActive()) {
                        val fanCapability = device.capabilities
                            .toMutableList()
                            .filterIsInstance<FanCapability>()
                            .firstOrNull()
                        currentTemperature = fanCapability?.temperature?.roundToLong()
                        targetTemperature = fanCapability?.setTemperature?.roundToLong()
                    } else {
                        val listCapabilities = currentSession.snapshots.lastOrNull()?.entries?.filterIsInstance<FanCapability>().orEmpty()
                        val fanCapability = listCapabilities.firstOrNull()
                        currentTemperature = fanCapability?.temperature?.roundToLong()
                        targetTemperature = fanCapability?.setTemperature?.roundToLong()
                    }
                    // Both values are rounded to whole degrees, e.g. 224.6 gives 225.
                    viewModel.mutableSessionTitle.value = TimeRange(
                        currentTemperature,
                        targetTemperature,
                    )
                    // Loading stays true only while the device is on and the session is active.
                    viewModel.mutableLoading.value = device.powerControl == Control.On
                        && currentSession.isActive()
                    return
                }

                else -> {
                    // Any other state is logged as a connection error and ignored. This includes a
                    // null entity, whose state is then null.
                    LogRouter.log(SessionGraphViewModel.TAG, "BLE connection error")
                    return
                }
            }

        val smokerDevice = device as SmokerDevice? ?: return
        val sessionGraphCapability =
            smokerDevice.capabilities
                .toMutableList()
                .filterIsInstance<SessionGraphCapability>()
                .firstOrNull()
        val currentSession = sessionGraphCapability?.session ?: return
        // A change in snapshot state triggers a full rebuild instead of an appended point. The new
        // state is stored first, so the next event with the same state takes the incremental path
        // below.
        if (currentSession.getCurrentSnapshotState() != viewModel.currentDevice) {
            viewModel.currentDevice = currentSession.getCurrentSnapshotState()
            viewModel.updateGraphState(currentSession)
            return
        }

        LogRouter.log(
            SessionGraphViewModel.TAG, "Update session data",
            NotifierType.SYSTEM_ONLY
        )
        // Sorted oldest first, so first() is the oldest snapshot and last() the newest.
        val sortedDeviceState =
            currentSession.snapshots
                .sortedBy { deviceState -> deviceState.lastUpdated }
                .toMutableList()
        // With no snapshots there is nothing to plot.
        if (sortedDeviceState.isEmpty()) {
            return
        }
        val lastDeviceState = sortedDeviceState.last()
        val firstDeviceState = sortedDeviceState.first()
        // Duration is in seconds, as the log below states, and feeds the cook time and the x-axis
        // granularity.
        val sessionDuration = currentSession.getDuration()
        LogRouter.log(
            SessionGraphViewModel.TAG,
            "Session duration in seconds ${currentSession.getDuration()}",
            NotifierType.EXTERNAL
        )

        // Labels come from the first four extras of the newest snapshot. A probe without a
        // temperature gets an empty label, and a reading such as 71.5 rounds to "72".
        val probeOneCapability = lastDeviceState.extras?.getOrNull(0) as MeatProbe?
        val probeOneLabel = if (probeOneCapability?.temperature != null
            && lastDeviceState.extras != null
        ) {
            probeOneCapability.temperature?.roundToInt().toString()
        } else {
            ""
        }

        val probeTwoCapability = lastDeviceState.extras?.getOrNull(1) as MeatProbe?
        val probeTwoLabel = if (probeTwoCapability?.temperature != null
            && lastDeviceState.extras != null
        ) {
            probeTwoCapability.temperature?.roundToInt().toString()
        } else {
            ""
        }

        val probThreeCapability = lastDeviceState.extras?.getOrNull(2) as MeatProbe?
        val probeThreeLabel = if (probThreeCapability?.temperature != null
            && lastDeviceState.extras != null
        ) {
            probThreeCapability.temperature?.roundToInt().toString()
        } else {
            ""
        }

        val probFourCapability = lastDeviceState.extras?.getOrNull(3) as MeatProbe?
        val probeFourLabel = if (probFourCapability?.temperature != null
            && lastDeviceState.extras != null
        ) {
            probFourCapability.temperature?.roundToInt().toString()
        } else {
            ""
        }

        val lastDeviceState1 = sortedDeviceState.last()
        val sessionStart = currentSession.start
        // When the session start lies after the latest snapshot, measure from the first snapshot instead
        val durationTimeStamp = lastDeviceState1.lastUpdated - (if (sessionStart > lastDeviceState1.lastUpdated) {
            firstDeviceState.lastUpdated.toDouble()
        } else {
            sessionStart.toDouble()
        })
        // Seconds become fractional minutes for the chart's x value, e.g. 7200 s minus a 1770 s
        // start gives 5430 s, so 90.5.
        val timeStampInMin = durationTimeStamp.div(60).toFloat()
        LogRouter.log(
            SessionGraphViewModel.TAG,
            "Session graph: timestamp $durationTimeStamp  /60 = $timeStampInMin",
            NotifierType.EXTERNAL
        )

        // The fan's temperature and set temperature become the main and target series.
        val fanCapability = lastDeviceState1.entries.filterIsInstance<FanCapability>().firstOrNull()

        // The forced reads below require this entry. Without a fan capability, or with negative
        // time, no point is added.
        var entryCurrentTemperature: Entry? = null
        fanCapability?.let {
            val currentTemperature = fanCapability.temperature
            if (timeStampInMin >= 0L) {
                // In this handler maxTemperature is only ever raised, by every plotted series
                // across all events, so it keeps the highest value seen.
                viewModel.maxTemperature =
                    max(viewModel.maxTemperature, currentTemperature)
                entryCurrentTemperature =
                    Entry(timeStampInMin, currentTemperature)
            } else {
                LogRouter.log(
                    SessionGraphViewModel.TAG,
                    "Negative time, graph can't computed X-axis values",
                    NotifierType.EXTERNAL
                )
            }
        }
        var entryTargetTemperature: Entry? = null
        fanCapability?.let {
            val setTemperature = it.setTemperature
            if (timeStampInMin >= 0L) {
                viewModel.maxTemperature =
                    max(viewModel.maxTemperature, setTemperature)
                entryTargetTemperature = Entry(timeStampInMin, setTemperature)
            } else {
                LogRouter.log(
                    SessionGraphViewModel.TAG,
                    "Negative time, graph can't computed X-axis values",
                    NotifierType.EXTERNAL
                )
            }
        }

        var hasProbOneData = false
        val probeOneTemperature =
            lastDeviceState1.extras?.getOrNull(0) as MeatProbe?
        var entryProbeOneTemperature: Entry? = null
        // A probe adds a point only when it is switched on and the time is non-negative. A missing
        // temperature is plotted, and counted toward the maximum, as 0.
        probeOneTemperature?.let { probe ->
            if (probe.control == Control.On) {
                if (timeStampInMin >= 0L) {
                    viewModel.maxTemperature =
                        max(viewModel.maxTemperature, probe.temperature ?: 0F)
                    entryProbeOneTemperature =
                        Entry(timeStampInMin, probe.temperature ?: 0F)
                    hasProbOneData = true
                } else {
                    LogRouter.log(
                        SessionGraphViewModel.TAG,
                        "Negative time, graph can't computed X-axis values",
                        NotifierType.EXTERNAL
                    )
                }
            }
        }

        var hasProbTwoData = false
        var entryProbTwoTemperature: Entry? = null
        // Each has-data flag records that a probe point was made, so the published state can blank
        // the labels and drop the entries of probes that are off.
        lastDeviceState1.extras?.getOrNull(1)?.let { probe ->
            if (probe.control == Control.On) {
                if (timeStampInMin >= 0L) {
                    viewModel.maxTemperature =
                        max(viewModel.maxTemperature, probe.temperature ?: 0F)
                    entryProbTwoTemperature =
                        Entry(timeStampInMin, probe.temperature ?: 0F)
                    hasProbTwoData = true
                } else {
                    LogRouter.log(
                        SessionGraphViewModel.TAG,
                        "Negative time, graph can't computed X-axis values",
                        NotifierType.EXTERNAL
                    )
                }
            }
        }

        var hasProbThreeData = false
        val probThreeTemperature =
            lastDeviceState1.extras?.getOrNull(2)
        var entryProbThreeTemperature: Entry? = null
        probThreeTemperature?.let { probe ->
            if (probe.control == Control.On) {
                if (timeStampInMin >= 0L) {
                    viewModel.maxTemperature =
                        max(viewModel.maxTemperature, probe.temperature ?: 0F)
                    entryProbThreeTemperature =
                        Entry(timeStampInMin, probe.temperature ?: 0F)
                    hasProbThreeData = true
                } else {
                    LogRouter.log(
                        SessionGraphViewModel.TAG,
                        "Negative time, graph can't computed X-axis values",
                        NotifierType.EXTERNAL
                    )
                }
            }
        }

        var hasProbFourData = false
        val probFourTemperature =
            lastDeviceState1.extras?.getOrNull(3)
        var entryProbFourTemperature: Entry? = null
        probFourTemperature?.let { probe ->
            if (probe.control == Control.On) {
                if (timeStampInMin >= 0L) {
                    viewModel.maxTemperature =
                        max(viewModel.maxTemperature, probe.temperature ?: 0F)
                    entryProbFourTemperature =
                        Entry(timeStampInMin, probe.temperature ?: 0F)
                    hasProbFourData = true
                } else {
                    LogRouter.log(
                        SessionGraphViewModel.TAG,
                        "Negative time, graph can't computed X-axis values",
                        NotifierType.EXTERNAL
                    )
                }
            }
        }

        // Points are keyed by minute offset, so a later snapshot in the same minute value replaces
        // the earlier one. With no main temperature entry, the elvis return exits before this
        // store, so the labels, logs and published list stay untouched.
        viewModel.entriesByTimestamp[timeStampInMin] = GraphPoint(
            temperature = entryCurrentTemperature ?: return,
            probOneTemperature = entryProbeOneTemperature,
            probTwoTemperature = entryProbTwoTemperature,
            probThreeTemperature = entryProbThreeTemperature,
            probFourTemperature = entryProbFourTemperature,
            setTemperature = entryTargetTemperature
        )

        // Labels are stored even for probes that are off; the published state filters them with
        // the has-data flags.
        viewModel.probeOneLabel = probeOneLabel
        viewModel.probeTwoLabel = probeTwoLabel
        viewModel.probeThreeLabel = probeThreeLabel
        viewModel.probeFourLabel = probeFourLabel

        val setTemperature = fanCapability?.setTemperature?.roundToLong()
        LogRouter.log(
            SessionGraphViewModel.TAG,
            "Session graph: set temp $setTemperature",
            NotifierType.EXTERNAL
        )
        LogRouter.log(
            SessionGraphViewModel.TAG,
            "Session graph: max temperature recorded ${viewModel.maxTemperature}",
            NotifierType.EXTERNAL
        )

        // Date takes milliseconds, so the start is multiplied by 1000. Cook time is hours and
        // zero-padded minutes, e.g. 3725 s is 62 minutes, giving "1:02". Granularity is a quarter
        // of the duration in minutes, e.g. 5400 s gives 22.5. The non-null assertion on the main
        // entry cannot fail, because a null entry already returned at the GraphPoint store.
        val updateGraphState = UpdateGraphState(
            date = SimpleDateFormat("EEEE MMM. dd").format(
                Date(sessionStart * 1000)
            ),
            currentTemp = fanCapability?.temperature?.roundToLong(),
            targetTemp = fanCapability?.setTemperature?.roundToLong(),
            cookTime = String.format(
                "%s:%s",
                sessionDuration.div(60).div(60),
                sessionDuration.div(60).rem(60).toString().padStart(2, '0')
            ),
            probeOneTemp = if (hasProbOneData) probeOneLabel else "",
            probeTwoTemp = if (hasProbTwoData) probeTwoLabel else "",
            probeThreeTemp = if (hasProbThreeData) probeThreeLabel else "",
            probeFourTemp = if (hasProbFourData) probeFourLabel else "",
            xAxisGranularity = sessionDuration.toFloat().div(60).div(4),
            xAxisMaximum = entryCurrentTemperature!!.x,
            targetTempEntry = entryTargetTemperature,
            mainProbeEntry = entryCurrentTemperature,
            probeOneEntry = if (hasProbOneData) entryProbeOneTemperature else null,
            probeTwoEntry = if (hasProbTwoData) entryProbTwoTemperature else null,
            probeThreeEntry = if (hasProbThreeData) entryProbThreeTemperature else null,
            probeFourEntry = if (hasProbFourData) entryProbFourTemperature else null,
            clearSession =
            viewModel.dataPointCount > sortedDeviceState.size,
            isActive = currentSession.isActive()
        )

        LogRouter.log(
            SessionGraphViewModel.TAG,
           "updated graph state $updateGraphState",
            NotifierType.EXTERNAL
        )
        // The view model's entry list grows by one state per plotted event, and this same list
        // object is then set as the observed value.
        val list = viewModel.entries
        list.add(updateGraphState)
        viewModel.mutableDeviceState.value = list
        // Saving the count after publishing lets the next update set clearSession when the
        // snapshot list has shrunk, e.g. 12 snapshots before and 10 now.
        viewModel.dataPointCount = sortedDeviceState.size
    }
}
