/*
 * Maps a Control ordinal to a switch case number: On gives 1, Off gives 2, and any other constant
 * gives 0.
 */
package com.mb.domain.entities.device.internalElements;

// Ordinal lookup table for switches over Control.
public abstract class ControlStateMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$Control;

    static {
        int[] is = new int[Control.values().length];
        // If the constant is absent, the NoSuchFieldError is swallowed and its slot keeps the
        // default 0.
        try {
            is[Control.On.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Control.Off.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$internalElements$Control = is;
    }
}
