/*
 * Maps DeviceConnectionState ordinals to 1 for DEVICE_DATA_UPDATED and 2 for
 * DEVICE_SNAPSHOT_ADDED. Every other state stays 0, so a switch on this table sends it to its
 * default branch.
 */
package com.mb.android.sessionGraph;

import com.mb.domain.entities.device.control.state.DeviceConnectionState;

// Maps device connection states to switch case indices.
public abstract class SessionConnectionStateSwitchMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState;

    static {
        int[] map = new int[DeviceConnectionState.values().length];
        $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState = map;
        // A state missing at run time is caught and left at 0.
        try {
            map[DeviceConnectionState.DEVICE_DATA_UPDATED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[DeviceConnectionState.DEVICE_SNAPSHOT_ADDED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
