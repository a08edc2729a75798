/*
 * Lookup table from DeviceControlErrorKind ordinals to case numbers: tryingToConnectTolegacyDevice
 * maps to 1, tryingToConnectToIncompatibleDevice to 2, and every other kind keeps the new array's
 * default of 0.
 */
package com.mb.android.provisioning;

import com.mb.domain.errors.DeviceControlErrorKind;

public abstract class ConnectToDeviceErrorSwitchMap {
    public static final int[] $SwitchMap$com$mb$domain$errors$DeviceControlErrorKind;

    static {
        int[] mapping = new int[DeviceControlErrorKind.values().length];
        try {
            mapping[DeviceControlErrorKind.tryingToConnectTolegacyDevice.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[DeviceControlErrorKind.tryingToConnectToIncompatibleDevice.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$mb$domain$errors$DeviceControlErrorKind = mapping;
    }
}
