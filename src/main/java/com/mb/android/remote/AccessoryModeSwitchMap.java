/*
 * Fills a table indexed by AccessoryMode ordinal with 1 to 4 for the griddle low, mid, high and
 * sear ranges. Every other mode, DoJoe included, stays 0, so a switch that reads this table sends
 * it to its default branch.
 */
package com.mb.android.remote;

import com.mb.domain.entities.device.internalElements.AccessoryMode;

// Maps griddle accessory modes to switch case indices.
public abstract class AccessoryModeSwitchMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$AccessoryMode;

    static {
        int[] map = new int[AccessoryMode.values().length];
        $SwitchMap$com$mb$domain$entities$device$internalElements$AccessoryMode = map;
        // A missing constant is skipped through the caught NoSuchFieldError and keeps its 0.
        try {
            map[AccessoryMode.GriddleLowRange.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AccessoryMode.GriddleMidRange.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AccessoryMode.GriddleHighRange.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[AccessoryMode.GriddleSearRange.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
