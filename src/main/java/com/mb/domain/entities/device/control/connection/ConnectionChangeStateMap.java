/*
 * Holds an array that turns a DeviceConnectionState ordinal into a small case number for a switch:
 * CONNECTION_STATE_CHANGED gives 1 and every other state gives 0.
 */
package com.mb.domain.entities.device.control.connection;

import com.mb.domain.entities.device.control.state.DeviceConnectionState;

// Ordinal lookup table for switches over DeviceConnectionState.
public abstract class ConnectionChangeStateMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState;

    static {
        int[] is = new int[DeviceConnectionState.values().length];
        try {
            // If the loaded enum lacks this constant, the NoSuchFieldError is swallowed and its
            // slot stays 0.
            is[DeviceConnectionState.CONNECTION_STATE_CHANGED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState = is;
    }
}
