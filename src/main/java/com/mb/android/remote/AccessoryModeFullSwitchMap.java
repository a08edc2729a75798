/*
 * Builds at class load an int table indexed by AccessoryMode ordinal, so code can switch on a
 * small case number instead of on the enum. DoJoe, Joetisserie and the four griddle ranges get 1
 * to 6 in that order, and any other constant keeps the array default 0.
 */
package com.mb.android.remote;

import com.mb.domain.entities.device.internalElements.AccessoryMode;

// Maps all accessory modes to switch case indices.
public abstract class AccessoryModeFullSwitchMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$AccessoryMode;

    static {
        // Sizing the table from values() gives every constant a slot, so a lookup by any ordinal
        // stays in range.
        int[] map = new int[AccessoryMode.values().length];
        $SwitchMap$com$mb$domain$entities$device$internalElements$AccessoryMode = map;
        // If a constant is absent at run time, NoSuchFieldError is caught here and its slot stays
        // 0 instead of failing class initialisation.
        try {
            map[AccessoryMode.DoJoe.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AccessoryMode.Joetisserie.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AccessoryMode.GriddleLowRange.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AccessoryMode.GriddleMidRange.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AccessoryMode.GriddleHighRange.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AccessoryMode.GriddleSearRange.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
