/*
 * When the finger lifts from the chart, clears the highlighted point and shows the labels
 * container again. It then resets each probe temperature text from the view model's four probe
 * labels. Returning false means the touch is not consumed, so the chart can still handle it.
 */
package com.mb.android.sessionGraph

import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.LineChart

class GraphTouchListener(
    private val chart: LineChart,
    private val fragment: SessionGraphFragment
) : View.OnTouchListener{

    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            chart.highlightValue(null, false)
            fragment.binding.labelsContainer.visibility = View.VISIBLE
            // Throws if the fragment's view model is not a SessionGraphViewModel.
            val viewModel = fragment.viewModel as SessionGraphViewModel
            // The list order must match the probeOne to probeFour bindings below, which index it
            // from 0 to 3.
            val probeLabels = listOf(
                viewModel.probeOneLabel, viewModel.probeTwoLabel,
                viewModel.probeThreeLabel, viewModel.probeFourLabel
            )
            fragment.binding.probeOneTemp.text =
                fragment.formatTemperature(probeLabels[0])
            fragment.binding.probeTwoTemp.text =
                fragment.formatTemperature(probeLabels[1])
            fragment.binding.probeThreeTemp.text =
                fragment.formatTemperature(probeLabels[2])
            fragment.binding.probeFourTemp.text =
                fragment.formatTemperature(probeLabels[3])
        }
        return false
    }
}
