/*
 * Maps a TimerType ordinal to a switch case number: COUNT_UP gives 1, COUNT_DOWN gives 2, and any
 * other type gives 0.
 */
package com.mb.domain.entities.device.internalElements;

// Ordinal lookup table for switches over TimerType.
public abstract class TimerTypeMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$TimerType;

    static {
        int[] is = new int[TimerType.values().length];
        // A missing constant's NoSuchFieldError is caught, so the table still loads with that slot
        // at 0.
        try {
            is[TimerType.COUNT_UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TimerType.COUNT_DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$internalElements$TimerType = is;
    }
}
