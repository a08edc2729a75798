/*
 * Turns a stored cook session into chart points and summary text for a session graph screen. setup
 * fetches the session in viewModelScope and passes it on. finishSetup records the current snapshot
 * state and starts a device action only for active or current/last sessions, then builds the graph
 * and sets sessionReady. updateGraphState sorts the snapshots by time and turns each into chart
 * Entry points whose x value is in minutes. It tracks the highest plotted temperature for
 * getChartMaximum and posts one SessionGraphState to graphState. disconnectDevice reports its
 * outcome only through its callback.
 */
package com.mb.android.sessionGraph

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability
import com.github.mikephil.charting.data.Entry
import com.mb.android.authentication.mainActivity.CoroutineErrorHandler
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.DeviceActionUseCase
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.control.connection.ConnectionActionUseCase
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.MeatProbe
import com.mb.domain.entities.device.internalElements.state.DeviceState
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.device.internalElements.temperature.TemperatureUnit
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class SessionGraphViewModel : BaseViewModel() {
    private val deviceConnection = ConnectionActionUseCase(DeviceRepo.instance, 1)
    internal var finishSetupUseCase: ObserverRegistration? = null

    private val mutableSessionGraphState = MutableLiveData<SessionGraphState>()
    /**
     * Exposes the same MutableLiveData instance, so readers and writers share one object;
     * deviceState, sessionTitle and sessionReady work the same way.
     */
    val graphState = mutableSessionGraphState

    internal val mutableDeviceState = MutableLiveData<List<UpdateGraphState>>()
    val deviceState = mutableDeviceState

    internal val mutableSessionTitle = MutableLiveData<TimeRange>()
    val sessionTitle = mutableSessionTitle

    private val mutableSessionReady = MutableLiveData<Boolean>()
    val sessionReady = mutableSessionReady

    internal val deviceRepository: DeviceRepo = DeviceRepo.instance
    /**
     * updateGraphState resets this to the latest snapshot's set temperature (or 0) and raises it
     * to the highest plotted value; getChartMaximum adds headroom to it.
     */
    internal var maxTemperature = 0f
    internal var dataPointCount = 0
    /**
     * Holds the id of the last session passed to onSessionObserved.
     */
    internal var dataPointIndex = 0
    /**
     * finishSetup sets this from the session's current snapshot state and keeps the old value when
     * that state is null; updateGraphState uses a local of the same name, not this field.
     */
    internal var currentDevice: TemperatureUnit? = null

    /**
     * Each label is rewritten for every snapshot in updateGraphState. After the loop it holds the
     * latest snapshot's rounded reading, or is empty if that probe was off there.
     */
    var probeOneLabel: String = ""
    var probeTwoLabel: String = ""
    var probeThreeLabel: String = ""
    var probeFourLabel: String = ""

    /**
     * Loads the session from the account API, then hands it to onSessionObserved.
     */
    fun setup(sessionId: Int, macAddress: String, isCurrentOrLastSession: Boolean) {
        // A failure in getSession or in the handler is routed to SetupErrorHandler through the
        // coroutine's exception handler.
        viewModelScope.launch(newErrorHandler(SetupErrorHandler)) {
            SetupSessionHandler(this@SessionGraphViewModel, isCurrentOrLastSession)
                .invoke(UserRepo.instance.getSession(macAddress, sessionId) as DeviceSession?)
        }
    }

    /**
     * forceReload is passed on as finishSetup's currentOrLast, so a true value starts the device
     * action even for an inactive session.
     */
    internal fun onSessionObserved(sessionObserved: DeviceSession, forceReload: Boolean) {
        dataPointIndex = sessionObserved.id
        finishSetup(sessionObserved, forceReload)
    }

    fun disconnectDevice(callback: (Boolean) -> Unit) {
        // Runs the connection use case in viewModelScope with an added error handler. A failure
        // goes to DisconnectDeviceErrorHandler and success goes to DisconnectDeviceSuccessHandler,
        // and both wrap the same callback.
        deviceConnection.invoke(
            viewModelScope + newErrorHandler { DisconnectDeviceErrorHandler(callback).invoke(it as Exception) },
            Unit
        ) { DisconnectDeviceSuccessHandler(callback).invoke(Unit) }
    }

    internal fun finishSetup(session: DeviceSession, currentOrLast: Boolean) {
        session.getCurrentSnapshotState()?.let {
            currentDevice = it
        }

        // The device action is launched and not awaited, so FinishSetupSessionHandler may run
        // after the graph below is built and sessionReady is set.
        if(session.isActive() || currentOrLast) {
            LogRouter.logWithDefaultType(TAG, "observed DeviceConnectionStateEntity isCurrentOrLast: $currentOrLast", NotifierType.SYSTEM_ONLY)

            DeviceActionUseCase(DeviceRepo.instance).invoke(
                viewModelScope + CoroutineErrorHandler(CoroutineExceptionHandler, 5),
                Unit,
                FinishSetupSessionHandler(session, this)
            )
        }
        updateGraphState(session)
        // sessionReady becomes true even when updateGraphState returned early for a session
        // without snapshots, which leaves graphState unchanged.
        mutableSessionReady.value = true
    }

    fun getChartMaximum(): Float {
        // Adds 25 above the highest plotted temperature as headroom; for example, a peak of 225
        // gives an axis maximum of 250.
        return maxTemperature + 25
    }

    fun updateGraphState(session: DeviceSession) {
        LogRouter.logWithDefaultType(TAG, "Graph session data", NotifierType.SYSTEM_ONLY)
        if (session.snapshots.isEmpty()) return

        // Sorting by lastUpdated makes firstItem the earliest snapshot and lastItem the latest,
        // whatever the stored order.
        val sessionState = session.snapshots.sortedBy { it.lastUpdated }
        val firstItem = sessionState.first()
        val lastItem = sessionState.last()

        val sessionDuration = session.getDuration()
        LogRouter.logWithDefaultType(TAG, "Session duration in seconds ${session.getDuration()}", NotifierType.EXTERNAL)
        // This local shadows the currentDevice field, so deviceModel in the posted state comes
        // from the latest snapshot's label.
        val currentDevice = lastItem.label

        // The summary's current and target readings come from the latest snapshot's first
        // FanCapability, if it has one.
        val lastTemperatureState =
            lastItem.entries.filterIsInstance<FanCapability>().firstOrNull()
        val controlState = lastItem.store.symbol

        // Restarting maxTemperature here keeps peaks from an earlier call out of this graph.
        maxTemperature = lastTemperatureState?.setTemperature ?: 0f
        dataPointCount = session.snapshots.size
        val mainProbeEntryList: MutableList<Entry> = mutableListOf()
        var probeOneEntryList: MutableList<Entry> = mutableListOf()
        var probeTwoEntryList: MutableList<Entry> = mutableListOf()
        var probeThreeEntryList: MutableList<Entry> = mutableListOf()
        var probeFourEntryList: MutableList<Entry> = mutableListOf()
        val targetTempEntryList: MutableList<Entry> = mutableListOf()
        var probeOneShown = false
        var probeTwoShown = false
        var probeThreeShown = false
        var probeFourShown = false

        var probeOneEntry: Entry? = null
        var probeTwoEntry: Entry? = null
        var probeThreeEntry: Entry? = null
        var probeFourEntry: Entry? = null
        var mainProbeEntry: Entry? = null
        var targetEntry: Entry? = null


        sessionState.forEach {

            // Minutes since the session start, or since the first snapshot when the start lies after this snapshot
            val timeElapsed =
                (it.lastUpdated.toDouble() - (session.start.takeIf { start -> start <= it.lastUpdated }
                    ?: firstItem.lastUpdated)) / 60

            // For example, a start of 1000 s and a snapshot at 1600 s give (1600 - 1000) / 60 = 10
            // minutes. With a start of 2000 s, a snapshot at 1900 s is measured from the first
            // snapshot instead.
            LogRouter.logWithDefaultType(TAG, "Session graph: timestamp ${timeElapsed.toFloat()}", NotifierType.SYSTEM_ONLY)

            // The main line plots the first FanCapability's temperature; every plotted value on
            // any line may raise maxTemperature.
            mainProbeEntry = it.entries.filterIsInstance<FanCapability>().firstOrNull().let {
                it?.let {
                    val yVal: Float = it.temperature
                    // Make negative time is skipped, graph layering for x-axis requires all to be
                    // 0 or above
                    if (timeElapsed.toFloat() >= 0) {
                        maxTemperature = maxOf(maxTemperature, yVal)
                        Entry(timeElapsed.toFloat(), yVal).also {
                            mainProbeEntryList.add(it)
                        }
                    } else {
                        LogRouter.logWithDefaultType(TAG,  "Negative time, graph can't computed X-axis values", NotifierType.EXTERNAL)
                        null
                    }


                }
            }

            // The target line plots setTemperature from the same FanCapability at the same x
            // value.
            targetEntry = it.entries.filterIsInstance<FanCapability>().firstOrNull()?.let {
                val yVal: Float = it.setTemperature
                // Make negative time is skipped, graph layering for x-axis requires all to be
                // 0 or above
                if (timeElapsed.toFloat() >= 0) {
                    maxTemperature = maxOf(maxTemperature, yVal)
                    Entry(timeElapsed.toFloat(), yVal).also {
                        targetTempEntryList.add(it)
                    }
                } else {
                    LogRouter.logWithDefaultType(TAG,  "Negative time, graph can't computed X-axis values", NotifierType.EXTERNAL)
                    null
                }
            }

            // Extras index 0 is read as probe one and is plotted only when present and set to
            // Control.On; a null temperature is drawn as 0. Indexes 1 to 3 follow the same rule
            // for probes two to four.
            probeOneEntry =
                (it.extras as List<*>?)?.getOrNull(0)?.takeIf { (it as MeatProbe).control == Control.On }
                    ?.let {
                        it as MeatProbe
                        // Make negative time is skipped, graph layering for x-axis requires all to be
                        // 0 or above
                        if (timeElapsed.toFloat() >= 0) {
                            maxTemperature = maxOf(maxTemperature, it.temperature ?: 0f)
                            // The probe counts as shown once it has any plotted point, which
                            // decides whether its label and list reach the posted state.
                            probeOneShown = true
                            Entry(timeElapsed.toFloat(), it.temperature ?: 0f).also {
                                probeOneEntryList.add(it)
                            }
                        } else {
                            LogRouter.logWithDefaultType(TAG,  "Negative time, graph can't computed X-axis values", NotifierType.EXTERNAL)
                            null
                        }
                    }

            probeTwoEntry =
                (it.extras as List<*>?)?.getOrNull(1)?.takeIf { (it as MeatProbe).control == Control.On }
                    ?.let {
                        it as MeatProbe
                        // Make negative time is skipped, graph layering for x-axis requires all to be
                        // 0 or above
                        if (timeElapsed.toFloat() >= 0) {
                            maxTemperature = maxOf(maxTemperature, it.temperature ?: 0f)
                            probeTwoShown = true
                            Entry(timeElapsed.toFloat(), (it.temperature ?: 0f)).also {
                                probeTwoEntryList.add(it)
                            }
                        } else {
                            LogRouter.logWithDefaultType(TAG,  "Negative time, graph can't computed X-axis values", NotifierType.EXTERNAL)
                            null
                        }
                    }

            probeThreeEntry =
                (it.extras as List<*>?)?.getOrNull(2)?.takeIf { (it as MeatProbe).control == Control.On }
                    ?.let {
                        it as MeatProbe
                        // Make negative time is skipped, graph layering for x-axis requires all to be
                        // 0 or above
                        if (timeElapsed.toFloat() >= 0) {
                            maxTemperature = maxOf(maxTemperature, it.temperature ?: 0f)
                            probeThreeShown = true
                            Entry(timeElapsed.toFloat(), it.temperature ?: 0f).also {
                                probeThreeEntryList.add(it)
                            }
                        } else {
                            LogRouter.logWithDefaultType(TAG,  "Negative time, graph can't computed X-axis values", NotifierType.EXTERNAL)
                            null
                        }
                    }

            probeFourEntry =
                (it.extras as List<*>?)?.getOrNull(3)?.takeIf { (it as MeatProbe).control == Control.On }
                    ?.let {
                        it as MeatProbe
                        // Make negative time is skipped, graph layering for x-axis requires all to be
                        // 0 or above
                        if (timeElapsed.toFloat() >= 0) {
                            maxTemperature = maxOf(maxTemperature, it.temperature ?: 0f)
                            probeFourShown = true
                            Entry(timeElapsed.toFloat(), it.temperature ?: 0f).also {
                                probeFourEntryList.add(it)
                            }
                        } else {
                            LogRouter.logWithDefaultType(TAG,  "Negative time, graph can't computed X-axis values", NotifierType.EXTERNAL)
                            null
                        }
                    }

            // A snapshot without a main probe entry (no FanCapability or negative time) adds no
            // point. Snapshots that round to the same minute value overwrite the earlier point.
            mainProbeEntry?.let { mainEntry ->
                entriesByTimestamp[timeElapsed.toFloat()] = GraphPoint(
                    mainEntry,
                    probeOneEntry,
                    probeTwoEntry,
                    probeThreeEntry,
                    probeFourEntry,
                    targetEntry
                )
            }

            // Rounds to the nearest whole degree, so 163.6 becomes "164". A probe that is off in
            // this snapshot clears its label.
            probeOneLabel = probeOneEntry?.run { y.roundToInt().toString() } ?: ""
            probeTwoLabel = probeTwoEntry?.run { y.roundToInt().toString() } ?: ""
            probeThreeLabel = probeThreeEntry?.run { y.roundToInt().toString() } ?: ""
            probeFourLabel = probeFourEntry?.run { y.roundToInt().toString() } ?: ""

        }


        LogRouter.logWithDefaultType(TAG, "Session graph: set temp ${lastTemperatureState?.setTemperature?.roundToLong()}", NotifierType.EXTERNAL)
        LogRouter.logWithDefaultType(TAG, "Session graph: max temperature recorded ${maxTemperature}", NotifierType.EXTERNAL)
        // session.start is in seconds and is multiplied by 1000 for Date. Active sessions show
        // weekday, abbreviated month and day, while finished ones also add the year; both use the
        // default locale.
        val cookDate = if (session.isActive()) {
            val date: Date = Date(session.start.times(1000))
            val format = SimpleDateFormat("EEEE MMM. dd")
            format.format(date)
        } else {
            val date: Date = Date(session.start.times(1000))
            val format = SimpleDateFormat("EEEE MMM. dd yyyy")
            format.format(date)
        }

        // With a whole-number duration of 5430 seconds this gives 90 minutes, which cookTime below
        // shows as "1:30", with the minutes padded to two digits.
        val sessionMinutes = sessionDuration / 60

        // xAxisGranularity is a quarter of the session length in minutes, so 5430 s gives 90.5 / 4
        // = 22.625. A probe that never got a point gets an empty label and an empty list.
        val updateGraphState = SessionGraphState(
            date = cookDate,
            startTime = session.start,
            currentTemp = lastTemperatureState?.temperature?.roundToLong(),
            targetTemp = lastTemperatureState?.setTemperature?.roundToLong() ?: null,
            cookTime = String.format("%s:%s", sessionMinutes / 60, (sessionMinutes % 60).toString().padStart(2, '0')),
            probeOneTemp = if (probeOneShown) probeOneLabel else "",
            probeTwoTemp = if (probeTwoShown) probeTwoLabel else "",
            probeThreeTemp = if (probeThreeShown) probeThreeLabel else "",
            probeFourTemp = if (probeFourShown) probeFourLabel else "",
            xAxisGranularity = sessionDuration.toFloat().div(60).div(4),
            mainProbeEntries = mainProbeEntryList,
            probeOneEntries = probeOneEntryList.takeIf { probeOneShown }
                ?: mutableListOf(),
            probeTwoEntries = probeTwoEntryList.takeIf { probeTwoShown }
                ?: mutableListOf(),
            probeThreeEntries = probeThreeEntryList.takeIf { probeThreeShown }
                ?: mutableListOf(),
            probeFourEntries = probeFourEntryList.takeIf { probeFourShown }
                ?: mutableListOf(),
            targetTempEntries = targetTempEntryList,
            deviceModel = currentDevice,
            tempUnit = controlState,
            isActive = session.isActive()
        )

        LogRouter.logWithDefaultType(TAG, "Session graph state: ${updateGraphState}", NotifierType.EXTERNAL)
        // LiveData.setValue must run on the main thread, which viewModelScope's default dispatcher
        // provides for the setup path.
        mutableSessionGraphState.value = updateGraphState
    }

    companion object {
        /**
         * Falls back to a fixed name when simpleName is null.
         */
        @JvmField val TAG = SessionGraphViewModel::class.simpleName ?: "SessionGraphViewModel"
    }

    internal val entries: MutableList<UpdateGraphState> = mutableListOf()
    /**
     * Keys are elapsed minutes as Float, so a lookup must use the exact value computed in
     * updateGraphState.
     */
    internal val entriesByTimestamp: MutableMap<Float, GraphPoint> = mutableMapOf<Float, GraphPoint>()
}
