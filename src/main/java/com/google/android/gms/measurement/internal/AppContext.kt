package com.google.android.gms.measurement.internal

import android.content.Context
import com.mb.domain.architecture.AppGlobals
import connectivity.NetworkMonitor

/** App globals: the application context, the brand and the network monitor. */
object AppContext {
    private val networkMonitor by lazy { NetworkMonitor(context()) }

    @JvmStatic fun context(): Context = AppGlobals.application

    @JvmStatic fun brand(): String = AppGlobals.brand

    @JvmStatic fun networkMonitor(): NetworkMonitor = networkMonitor
}
