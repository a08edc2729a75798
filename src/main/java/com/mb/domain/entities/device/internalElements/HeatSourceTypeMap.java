/*
 * Maps each HeatSourceType ordinal to a switch case number: BOTTOM_ELEMENT 1, FAN_ELEMENT 2,
 * BROILER 3, SMOKE_ON_DEMAND 4, and any other source 0.
 */
package com.mb.domain.entities.device.internalElements;

// Ordinal lookup table for switches over HeatSourceType.
public abstract class HeatSourceTypeMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$HeatSourceType;

    static {
        // Sized from values(), so any HeatSourceType ordinal is a valid index.
        int[] is = new int[HeatSourceType.values().length];
        // Guarding each constant separately means a missing one costs only its own entry, left at
        // 0, and the rest still load.
        try {
            is[HeatSourceType.BOTTOM_ELEMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[HeatSourceType.FAN_ELEMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[HeatSourceType.BROILER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[HeatSourceType.SMOKE_ON_DEMAND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$internalElements$HeatSourceType = is;
    }
}
