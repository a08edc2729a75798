package com.mb.domain.entities.device.control.discovery

import com.mb.domain.entities.device.Device

/**
 * Protocol to define an api for scanner callbacks. The callback handles scan events.
 */
interface ScannerCallback {
    /**
     * Callback that is called when the scanner starts scanning and searches for the smoker.
     */
    fun onScanStarted()

    /**
     * Callback that is called when the scanner stops scanning.
     */
    fun onScanStopped()

    /**
     * Callback that is called when the scanner timeout.
     */
    fun onScanTimeout()

    /**
     * Callback that is called when the scanner fails.
     */
    fun onScanFailed()

    /**
     * Callback when a device has been found.
     */
    fun onDeviceFound(device: Device)
}
