/*
 * Shows one cooking session as a six-line chart plus temperature readouts, driven entirely by the
 * view model's LiveData. onViewCreated styles the chart once, then graphState rebuilds the whole
 * LineData from full entry lists, while deviceState appends single points to the datasets already
 * on the chart. Both paths share one dataset layout: 0 main probe, 1–4 probes one to four, 5
 * target. deviceState therefore needs graphState to have set chart data first, because it reads
 * chart.data.dataSets by index. onDestroyView detaches the finish-setup observer and may
 * disconnect the device before the binding is released.
 */
package com.mb.android.sessionGraph

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.mb.android.base.BaseFragment
import com.mb.android.ui.common.TooltipPopupView
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.notifier.NotifierType
import app.ui.session.SessionGraphBinding2
import app.format.SwitchingFormatter
import com.mb.android.R
import app.log.LogRouter

class SessionGraphFragment : BaseFragment<SessionGraphViewModel>() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: SessionGraphBinding2? = null
    internal val binding get() = _binding!!

    private val navArgs: SessionGraphFragmentArgs by navArgs()

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(SessionGraphViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SessionGraphBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        LogRouter.logWithDefaultType("SessionGraphFragment", "destroy session view", type = NotifierType.SYSTEM_ONLY)

        // The listener is removed under SessionGraphViewModel.TAG, and nulling the field
        // afterwards keeps a later destroy from trying to remove it again.
        viewModel.finishSetupUseCase?.let { listener ->
            DeviceConnectionStateEntity(viewModel.deviceRepository)
                .removeObserver(listener, SessionGraphViewModel.TAG)
        }
        viewModel.finishSetupUseCase = null

        // The device is disconnected only when going back to the sessions list, which connected it.
        if (navController.currentDestination?.id == R.id.viewSessionsFragment) {
            val callback = { _: Boolean ->
                LogRouter.logWithDefaultType("SessionGraphFragment", "disconnected from device")
            }
            // The Boolean passed back to the callback is ignored; the callback only logs.
            viewModel.disconnectDevice(callback)
        }
        super.onDestroyView()
        // Cleared after super.onDestroyView, so the disconnect and observer removal above still
        // run while the binding exists.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        LogRouter.logWithDefaultType("SessionGraphFragment", "on Start Session Graph view", type = NotifierType.SYSTEM_ONLY)
    }

    /**
     * An empty reading shows the short placeholder string; otherwise a degree sign is appended,
     * for example "72" becomes "72°".
     */
    fun formatTemperature(temperature: String): String {
        return if (temperature.isNotEmpty()) "$temperature°" else getString(R.string.placeholder_short)
    }

    /**
     * The tooltip calls these with the highlighted entry; its x value is the key into
     * entriesByTimestamp, and a missing key or null temperature yields 0f.
     */
    private fun getMainProbeTemp(entry: Entry): Float =
        viewModel.entriesByTimestamp[entry.x]?.temperature?.y ?: 0f

    private fun getTargetTemp(entry: Entry): Float =
        viewModel.entriesByTimestamp[entry.x]?.setTemperature?.y ?: 0f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationIconWithListener(R.drawable.ic_back_32_button) {
            navController.navigateUp()
        }

        viewModel.loading.observe(viewLifecycleOwner) { isVisible ->
            LogRouter.logWithDefaultType(
                SessionGraphViewModel.TAG,
                "liveBadge observer isVisible $isVisible",
                type = NotifierType.SYSTEM_ONLY
            )
            // A null loading value is treated like false and hides the badge.
            binding.liveBadge.visibility = if (isVisible == true) View.VISIBLE else View.GONE
        }

        binding.chart.apply {
            xAxis.apply {
                axisMinimum = 0f
                position = XAxis.XAxisPosition.BOTTOM
                textColor = resources.getColor(R.color.white, null)
                gridColor = resources.getColor(R.color.graph_grid, null)
                // The x-axis starts at zero, and its values are shown as durations by
                // DurationAxisFormatter.
                valueFormatter = DurationAxisFormatter()
            }

            axisRight.apply {
                textColor = resources.getColor(R.color.white, null)
                gridColor = resources.getColor(R.color.graph_grid, null)
                // With spaceBottom at 0 the axis starts exactly at its minimum, so the 0f set
                // later sits on the bottom edge.
                spaceBottom = 0f
            }

            axisLeft.apply {
                spaceBottom = 0f
                // The left axis is hidden, but its range is still set to match the right axis on
                // every update. Data sets depend on the left axis by default, so the lines are
                // scaled by it while the right axis shows the labels.
                isEnabled = false
            }

            description.text = ""
            legend.isEnabled = false
            setExtraTopOffset(85f)
            setDrawMarkers(true)
            setScaleEnabled(false)

            setOnChartValueSelectedListener(
                object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                    }

                    override fun onNothingSelected() {
                        // Tapping an empty area clears any highlight, which also hides the tooltip
                        // marker.
                        highlightValues(null)
                    }
                },
            )

            setOnTouchListener(GraphTouchListener(this, this@SessionGraphFragment))
        }

        viewModel.graphState.observe(viewLifecycleOwner) { state ->
            LogRouter.logWithDefaultType(SessionGraphViewModel.TAG, "state observer", type = NotifierType.SYSTEM_ONLY)
            binding.apply {
                toolbar.setToolbarTitle(state.date)
                currentTemp.text = "${state.currentTemp}°"
                targetTemp.text = "${state.targetTemp}°"

                val cookTime = state.cookTime
                cookTimeTextView.text = cookTime

                LogRouter.logWithDefaultType(SessionGraphViewModel.TAG, "cook time $cookTime", type = NotifierType.SYSTEM_ONLY)

                probeOneTemp.text = formatTemperature(state.probeOneTemp)
                probeTwoTemp.text = formatTemperature(state.probeTwoTemp)
                probeThreeTemp.text = formatTemperature(state.probeThreeTemp)
                probeFourTemp.text = formatTemperature(state.probeFourTemp)

                // The add order fixes the indexes that deviceState later casts and appends to;
                // changing it breaks the live updates.
                val dataset = LineData().apply {
                    addDataSet(createProbeDataSet(state.mainProbeEntries, 0))
                    addDataSet(createProbeDataSet(state.probeOneEntries, 1))
                    addDataSet(createProbeDataSet(state.probeTwoEntries, 2))
                    addDataSet(createProbeDataSet(state.probeThreeEntries, 3))
                    addDataSet(createProbeDataSet(state.probeFourEntries, 4))
                    addDataSet(createProbeDataSet(state.targetTempEntries, 5))
                }

                chart.apply {
                    setData(dataset)
                    xAxis.granularity = state.xAxisGranularity
                    axisLeft.apply {
                        axisMaximum = viewModel.getChartMaximum()
                        axisMinimum = 0f
                        // Five steps over the range, so a maximum of 250 gives labels every 50,
                        // from 0 to 250.
                        granularity = viewModel.getChartMaximum() / 5
                    }
                    axisRight.apply {
                        axisMaximum = viewModel.getChartMaximum()
                        axisMinimum = 0f
                        granularity = viewModel.getChartMaximum() / 5
                    }

                    // The marker is rebuilt on every full state so it uses the current start time;
                    // the two lookups read the view model's timestamp map when a point is
                    // highlighted.
                    marker = TooltipPopupView(
                        requireContext(),
                        state.startTime,
                        this@SessionGraphFragment::getMainProbeTemp,
                        this@SessionGraphFragment::getTargetTemp,
                    )

                    invalidate()
                }

                val deviceModel = state.deviceModel
                // The two model checks are independent: the first model hides only the target row,
                // the second hides both the probe and target rows. Rows are never made visible
                // again here.
                val isSingleProbeDevice = deviceModel == "C:G:018:1:D"
                if (isSingleProbeDevice) {
                    targetRow.visibility = View.GONE
                }

                if (deviceModel == "P:G:018:1:D") {
                    probeRow.visibility = View.GONE
                    targetRow.visibility = View.GONE
                }
                // The right-axis label formatter is replaced with one built from the latest state
                // on each full update.
                chart.axisRight.valueFormatter = SwitchingFormatter(state)
            }
        }

        viewModel.deviceState.observe(viewLifecycleOwner) { updateState ->
            LogRouter.logWithDefaultType(SessionGraphViewModel.TAG, "Update session state", type = NotifierType.SYSTEM_ONLY)
            val binderReference = binding
            // Updates in a batch are applied in order, so the text fields end up showing the last
            // one, while every update appends its points to the chart.
            updateState.forEach { state ->
                binderReference.apply {
                    when (state.isActive) {
                        false -> liveBadge.visibility = View.GONE
                        else -> liveBadge.visibility = View.VISIBLE
                    }

                    toolbar.setToolbarTitle(state.date)
                    currentTemp.text = "${state.currentTemp}°"
                    targetTemp.text = "${state.targetTemp}°"

                    val cookTime = state.cookTime
                    cookTimeTextView.text = cookTime
                    LogRouter.logWithDefaultType(SessionGraphViewModel.TAG, "cook time $cookTime", type = NotifierType.SYSTEM_ONLY)

                    probeOneTemp.text = formatTemperature(state.probeOneTemp)
                    probeTwoTemp.text = formatTemperature(state.probeTwoTemp)
                    probeThreeTemp.text = formatTemperature(state.probeThreeTemp)
                    probeFourTemp.text = formatTemperature(state.probeFourTemp)
                    // A cleared session empties all six data sets first, so the new points start
                    // fresh lines instead of joining the old ones.
                    if (state.clearSession) {
                        (chart.data.dataSets[0] as LineDataSet).clear()
                        (chart.data.dataSets[1] as LineDataSet).clear()
                        (chart.data.dataSets[2] as LineDataSet).clear()
                        (chart.data.dataSets[3] as LineDataSet).clear()
                        (chart.data.dataSets[4] as LineDataSet).clear()
                        (chart.data.dataSets[5] as LineDataSet).clear()
                    }

                    (chart.data.dataSets[0] as LineDataSet).addEntry(state.mainProbeEntry)

                    // Entries for probes one to four are skipped when null, while the main and
                    // target entries are always appended.
                    if (state.probeOneEntry != null) {
                        (chart.data.dataSets[1] as LineDataSet).addEntry(state.probeOneEntry)
                    }
                    if (state.probeTwoEntry != null) {
                        (chart.data.dataSets[2] as LineDataSet).addEntry(state.probeTwoEntry)
                    }
                    if (state.probeThreeEntry != null) {
                        (chart.data.dataSets[3] as LineDataSet).addEntry(state.probeThreeEntry)
                    }
                    if (state.probeFourEntry != null) {
                        (chart.data.dataSets[4] as LineDataSet).addEntry(state.probeFourEntry)
                    }
                    (chart.data.dataSets[5] as LineDataSet).addEntry(state.targetTempEntry)

                    chart.xAxis.apply {
                        granularity = state.xAxisGranularity
                        // Only this live path sets an x-axis maximum; the full rebuild above
                        // leaves it unchanged.
                        axisMaximum = state.xAxisMaximum
                    }

                    chart.axisLeft.apply {
                        axisMaximum = viewModel.getChartMaximum()
                        axisMinimum = 0f
                        granularity = viewModel.getChartMaximum() / 5
                    }

                    chart.axisRight.apply {
                        axisMaximum = viewModel.getChartMaximum()
                        axisMinimum = 0f
                        granularity = viewModel.getChartMaximum() / 5
                    }
                }
            }
            val chart = binderReference.chart
            // The view model's pending entries are cleared once the batch has been pushed into the
            // chart.
            viewModel.entries.clear()
            // Circles are only drawn while a single point is plotted
            if ((chart.data.dataSets[0] as LineDataSet).entries.size == 1) {
                chart.data.dataSets.forEach { dataset ->
                    (dataset as LineDataSet).setDrawCircles(true)
                }
            } else {
                chart.data.dataSets.forEach { dataset ->
                    (dataset as LineDataSet).setDrawCircles(false)
                }
            }
            // The chart is only refreshed when the main line has a point. notifyDataChanged
            // recomputes the data's bounds, and notifyDataSetChanged recomputes the chart's axes
            // and offsets before the redraw.
            if ((chart.data.dataSets[0] as LineDataSet).entries.size >= 1) {
                chart.data.notifyDataChanged()
                chart.notifyDataSetChanged()
                chart.invalidate()
            }
        }

        viewModel.sessionTitle.observe(viewLifecycleOwner) { titleState ->
            binding.apply {
                currentTemp.text = "${titleState.start}°"
                targetTemp.text = "${titleState.end}°"
            }
        }

        viewModel.brand.observe(viewLifecycleOwner) {
            binding.apply {
                // A non-empty GIF address is loaded with Glide into loadingGif; otherwise the
                // plain progress bar is shown instead.
                if (!it?.loadingGif.isNullOrEmpty()) {
                    Glide.with(requireContext()).asGif().load(it?.loadingGif).into(loadingGif)
                    loadingGif.visibility = View.VISIBLE
                } else progressBar.visibility = View.VISIBLE
            }
        }

        viewModel.sessionReady.observe(viewLifecycleOwner) {
            // Only true hides the info container; false leaves it as it is.
            if (it) binding.infoContainer.visibility = View.GONE
        }

        val timestamp = navArgs.sessionId
        val macAddress = navArgs.macAddress
        val isCurrentOrLastSession = navArgs.isCurrentOrLastSession

        // Called after every observer is registered, so values the view model publishes during
        // setup reach the views.
        viewModel.setup(timestamp, macAddress, isCurrentOrLastSession)
    }

    companion object {
        /**
         * Declared as an extension on the fragment so it can read resources for the colours. The
         * probeIndex sets the style: 0–4 draw 3-pixel solid lines in their own colours, and any
         * other index draws a 1-pixel white line. Index 5 is also dashed with 8-pixel dashes and
         * 10-pixel gaps. Circles appear only when the list has exactly one point, and they use the
         * line's colour with no hole.
         */
        private fun SessionGraphFragment.createProbeDataSet(dataPoints: List<Entry>, probeIndex: Int): LineDataSet {
            return LineDataSet(
                dataPoints,
                "Probe $probeIndex"
            ).apply {
                setDrawCircles(dataPoints.count() == 1)
                setDrawCircleHole(false)
                setDrawValues(false)
                lineWidth = if (probeIndex < 5) 3f else 1f
                mode = LineDataSet.Mode.LINEAR
                color = when (probeIndex) {
                    0 -> resources.getColor(R.color.red, null)
                    1 -> resources.getColor(R.color.purple, null)
                    2 -> resources.getColor(R.color.orange, null)
                    3 -> resources.getColor(R.color.yellow, null)
                    4 -> resources.getColor(R.color.green, null)
                    else -> resources.getColor(R.color.white, null)
                }
                if (probeIndex == 5) {
                    enableDashedLine(8f, 10f, 0f)
                    mode = LineDataSet.Mode.LINEAR
                }
                highLightColor = resources.getColor(R.color.white, null)
                setCircleColor(color)
            }
        }
    }
}
