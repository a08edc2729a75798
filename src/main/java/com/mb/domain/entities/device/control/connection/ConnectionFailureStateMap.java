/*
 * Builds an array indexed by DeviceConnectionState ordinal that yields a switch case number:
 * CONNECTION_TIMEOUT gives 1, CONNECTION_FAILED 2, CONNECTED 3, and any other state 0.
 */
package com.mb.domain.entities.device.control.connection;

import com.mb.domain.entities.device.control.state.DeviceConnectionState;

// Ordinal lookup table for switches over DeviceConnectionState.
public abstract class ConnectionFailureStateMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState;

    static {
        // Sized by values().length so every ordinal is in range, and unassigned slots default to
        // 0.
        int[] is = new int[DeviceConnectionState.values().length];
        // Each constant is guarded on its own, so a missing one leaves only its slot at 0 and the
        // rest still load.
        try {
            is[DeviceConnectionState.CONNECTION_TIMEOUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceConnectionState.CONNECTION_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceConnectionState.CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState = is;
    }
}
