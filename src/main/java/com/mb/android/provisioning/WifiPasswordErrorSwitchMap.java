/*
 * Ordinal table for DeviceControlErrorKind: wrongWifiPassword maps to 1, noWifiNetworkFound to 2,
 * and all other kinds stay at 0, so a switch over it can tell these two apart.
 */
package com.mb.android.provisioning;

import com.mb.domain.errors.DeviceControlErrorKind;

public abstract class WifiPasswordErrorSwitchMap {
    public static final int[] $SwitchMap$com$mb$domain$errors$DeviceControlErrorKind;

    static {
        int[] mapping = new int[DeviceControlErrorKind.values().length];
        try {
            mapping[DeviceControlErrorKind.wrongWifiPassword.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[DeviceControlErrorKind.noWifiNetworkFound.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$mb$domain$errors$DeviceControlErrorKind = mapping;
    }
}
