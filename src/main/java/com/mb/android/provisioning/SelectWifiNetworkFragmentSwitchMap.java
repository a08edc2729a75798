/*
 * Maps each BottomButtonState of SelectWifiNetworkFragment's companion to a case number by
 * ordinal: NEXT to 1, RESCAN to 2, and any other state to 0. A constant that is absent at run time
 * is skipped without failing.
 */
package com.mb.android.provisioning;

public abstract class SelectWifiNetworkFragmentSwitchMap {
    public static final int[] $SwitchMap$com$mb$android$provisioning$SelectWifiNetworkFragment$Companion$BottomButtonState;

    static {
        int[] mapping = new int[SelectWifiNetworkFragment.Companion.BottomButtonState.values().length];
        try {
            mapping[SelectWifiNetworkFragment.Companion.BottomButtonState.NEXT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SelectWifiNetworkFragment.Companion.BottomButtonState.RESCAN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$mb$android$provisioning$SelectWifiNetworkFragment$Companion$BottomButtonState = mapping;
    }
}
