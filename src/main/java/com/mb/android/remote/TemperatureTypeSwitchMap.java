/*
 * Builds at class load a table indexed by TemperatureType ordinal. It gives case numbers 1 to 6 to
 * smoker, griddle, meat probe, probe protein, probe cut and probe cook temperatures, in that
 * order. Unlisted types read 0 and reach the default branch of a switch on this table.
 */
package com.mb.android.remote;

// Maps temperature types to switch case indices.
public abstract class TemperatureTypeSwitchMap {
    public static final int[] $SwitchMap$com$mb$android$remote$TemperatureType;

    static {
        int[] map = new int[TemperatureType.values().length];
        $SwitchMap$com$mb$android$remote$TemperatureType = map;
        // Each entry has its own NoSuchFieldError guard, so one absent constant only leaves its
        // own slot at 0.
        try {
            map[TemperatureType.SMOKER_TEMP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[TemperatureType.GRIDDLE_TEMP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[TemperatureType.MEAT_PROBE_TEMP.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[TemperatureType.MEAT_PROBE_PROTEIN_TEMP.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[TemperatureType.MEAT_PROBE_CUT_TEMP.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[TemperatureType.MEAT_PROBE_COOK_TEMP.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
