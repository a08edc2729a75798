/*
 * Gives each DeviceConnectionState ordinal a dense case number for switching: CONNECTION_TIMEOUT
 * is 1, CONNECTION_FAILED 2, CONNECTED 3, and all remaining states read as 0.
 */
package com.mb.domain.entities.device.control.connection;

import com.mb.domain.entities.device.control.state.DeviceConnectionState;

// Ordinal lookup table for switches over DeviceConnectionState.
public abstract class ConnectionOutcomeStateMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState;

    static {
        // One slot per enum constant, so looking up any state's ordinal cannot go out of bounds.
        int[] is = new int[DeviceConnectionState.values().length];
        // A NoSuchFieldError from an absent constant is caught here, so the table still loads with
        // that slot left at 0.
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
