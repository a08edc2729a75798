package com.google.android.gms.measurement.internal

import android.content.Context
import com.mb.domain.architecture.AppGlobals
import connectivity.NetworkMonitor

/** App globals: the application context, the brand and the network monitor. */
object x {
    private val networkMonitor by lazy { NetworkMonitor(b()) }

    @JvmStatic fun b(): Context = AppGlobals.application

    @JvmStatic fun c(): String = AppGlobals.brand

    @JvmStatic fun d(): NetworkMonitor = networkMonitor
}
