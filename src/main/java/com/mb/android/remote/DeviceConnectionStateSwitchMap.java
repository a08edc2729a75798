/*
 * Builds at class load a table indexed by DeviceConnectionState ordinal that gives case numbers to
 * six states: snapshot added 1, service killed 2, data updated 3, connected 4, disconnected 5 and
 * connecting 6. Any state not listed reads 0, which matches no numbered case in a switch on this
 * table.
 */
package com.mb.android.remote;

import com.mb.domain.entities.device.control.state.DeviceConnectionState;

// Maps device connection states to switch case indices.
public abstract class DeviceConnectionStateSwitchMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState;

    static {
        // One slot per constant keeps every ordinal lookup inside the array.
        int[] map = new int[DeviceConnectionState.values().length];
        $SwitchMap$com$mb$domain$entities$device$control$state$DeviceConnectionState = map;
        // A state missing at run time throws NoSuchFieldError, which is caught so that its slot
        // stays 0 and class loading goes on.
        try {
            map[DeviceConnectionState.DEVICE_SNAPSHOT_ADDED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[DeviceConnectionState.SERVICE_KILLED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[DeviceConnectionState.DEVICE_DATA_UPDATED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[DeviceConnectionState.CONNECTED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[DeviceConnectionState.DISCONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[DeviceConnectionState.CONNECTING.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
