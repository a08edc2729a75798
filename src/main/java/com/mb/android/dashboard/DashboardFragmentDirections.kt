package com.mb.android.dashboard

/**
 * The private constructor and empty companion allow no instances and define no destinations.
 */
class DashboardFragmentDirections private constructor() {
    companion object
}
