/*
 * Builds a new MPAndroidChart LineChart for the given context on each call, so no chart view is
 * shared.
 */
package com.mb.android.sessionGraph

import android.content.Context
import com.github.mikephil.charting.charts.LineChart

internal object SessionGraphChartFactory : Function1<Context, LineChart> {
    override fun invoke(context: Context): LineChart {
        return LineChart(context)
    }
}
