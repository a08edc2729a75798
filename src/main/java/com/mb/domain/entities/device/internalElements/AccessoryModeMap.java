/*
 * Maps each AccessoryMode ordinal to a switch case number: GriddleLowRange 1, GriddleMidRange 2,
 * GriddleHighRange 3, GriddleSearRange 4, and any other constant 0.
 */
package com.mb.domain.entities.device.internalElements;

// Ordinal lookup table for switches over AccessoryMode.
public abstract class AccessoryModeMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$AccessoryMode;

    static {
        // Sized from values() so that every ordinal indexes in range.
        int[] is = new int[AccessoryMode.values().length];
        // A constant missing from the loaded enum throws NoSuchFieldError, which is caught so its
        // slot stays 0 and the later entries still load.
        try {
            is[AccessoryMode.GriddleLowRange.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AccessoryMode.GriddleMidRange.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[AccessoryMode.GriddleHighRange.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[AccessoryMode.GriddleSearRange.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$internalElements$AccessoryMode = is;
    }
}
