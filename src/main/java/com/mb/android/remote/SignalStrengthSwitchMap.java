/*
 * Table indexed by SignalStrength ordinal that maps LOW, MEDIUM and HIGH to 1, 2 and 3. Any
 * further constant stays 0, the value a switch on this table treats as its default case.
 */
package com.mb.android.remote;

import com.mb.domain.entities.wifi.SignalStrength;

// Maps Wi-Fi signal strengths to switch case indices.
public abstract class SignalStrengthSwitchMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$wifi$SignalStrength;

    static {
        int[] map = new int[SignalStrength.values().length];
        $SwitchMap$com$mb$domain$entities$wifi$SignalStrength = map;
        // A constant missing at run time is caught and leaves its slot at 0.
        try {
            map[SignalStrength.LOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SignalStrength.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[SignalStrength.HIGH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
