/*
 * Maps each SmokeOnDemandLevel ordinal to a switch case number equal to the level's digit: Level1
 * gives 1 up through Level5 giving 5, and any other constant gives 0.
 */
package com.mb.domain.entities.device.internalElements;

// Ordinal lookup table for switches over SmokeOnDemandLevel.
public abstract class SmokeOnDemandLevelMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$SmokeOnDemandLevel;

    static {
        // The array holds one slot per enum constant, so a lookup by any ordinal stays in bounds.
        int[] is = new int[SmokeOnDemandLevel.values().length];
        // Each assignment is guarded by its own catch: a constant absent at run time raises
        // NoSuchFieldError, which is swallowed, so that level's slot stays 0.
        try {
            is[SmokeOnDemandLevel.Level1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SmokeOnDemandLevel.Level2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SmokeOnDemandLevel.Level3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[SmokeOnDemandLevel.Level4.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[SmokeOnDemandLevel.Level5.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$internalElements$SmokeOnDemandLevel = is;
    }
}
