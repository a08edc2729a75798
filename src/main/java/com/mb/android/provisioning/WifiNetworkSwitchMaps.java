/*
 * Builds two ordinal lookup tables, one for each wifi enum. NetworkEncryption maps OPEN to 1 and
 * every other encryption to 0. SignalStrength maps LOW, MEDIUM and HIGH to 1, 2 and 3.
 */
package com.mb.android.provisioning;

import com.mb.domain.entities.wifi.NetworkEncryption;
import com.mb.domain.entities.wifi.SignalStrength;

public abstract class WifiNetworkSwitchMaps {
    public static final int[] $SwitchMap$com$mb$domain$entities$wifi$NetworkEncryption;
    public static final int[] $SwitchMap$com$mb$domain$entities$wifi$SignalStrength;

    static {
        int[] encryptionMapping = new int[NetworkEncryption.values().length];
        // If OPEN is missing from the enum when this runs, the NoSuchFieldError is swallowed and
        // no slot is set, so class initialization still completes.
        try {
            encryptionMapping[NetworkEncryption.OPEN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$mb$domain$entities$wifi$NetworkEncryption = encryptionMapping;
        int[] signalMapping = new int[SignalStrength.values().length];
        try {
            signalMapping[SignalStrength.LOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            signalMapping[SignalStrength.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            signalMapping[SignalStrength.HIGH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$mb$domain$entities$wifi$SignalStrength = signalMapping;
    }
}
