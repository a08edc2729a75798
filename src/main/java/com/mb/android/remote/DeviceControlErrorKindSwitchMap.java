/*
 * Maps DeviceControlErrorKind ordinals to 1 for connectionFailed, 2 for awsConnectionFailed and 3
 * for couldNotSendCommand. Any other kind stays 0, so a switch that reads this table falls to its
 * default.
 */
package com.mb.android.remote;

import com.mb.domain.errors.DeviceControlErrorKind;

// Maps device control error kinds to switch case indices.
public abstract class DeviceControlErrorKindSwitchMap {
    public static final int[] $SwitchMap$com$mb$domain$errors$DeviceControlErrorKind;

    static {
        int[] map = new int[DeviceControlErrorKind.values().length];
        $SwitchMap$com$mb$domain$errors$DeviceControlErrorKind = map;
        // Each assignment is guarded separately, so one missing constant leaves only its own slot
        // at 0.
        try {
            map[DeviceControlErrorKind.connectionFailed.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[DeviceControlErrorKind.awsConnectionFailed.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[DeviceControlErrorKind.couldNotSendCommand.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
