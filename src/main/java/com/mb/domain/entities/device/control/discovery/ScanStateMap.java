/*
 * Lets a switch over DeviceConnectionState branch on scan results by ordinal: SCAN_TIMEOUT gives
 * 1, SCAN_FAILED 2, SCAN_DEVICE_FOUND 3, and every other state 0.
 */
package com.mb.domain.entities.device.control.discovery;

import com.mb.domain.entities.device.control.state.DeviceConnectionState;

// Ordinal lookup table for switches over DeviceConnectionState.
public abstract class ScanStateMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState;

    static {
        // Array length equals the number of enum constants, so any ordinal is a valid index.
        int[] is = new int[DeviceConnectionState.values().length];
        // A missing constant throws NoSuchFieldError, which is swallowed so the other entries
        // still get set.
        try {
            is[DeviceConnectionState.SCAN_TIMEOUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceConnectionState.SCAN_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceConnectionState.SCAN_DEVICE_FOUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState = is;
    }
}
