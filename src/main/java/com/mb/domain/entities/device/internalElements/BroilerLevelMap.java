/*
 * Turns a BroilerLevel ordinal into a switch case number: Level1 gives 1, Level2 gives 2, Level3
 * gives 3, and any other level gives 0.
 */
package com.mb.domain.entities.device.internalElements;

// Ordinal lookup table for switches over BroilerLevel.
public abstract class BroilerLevelMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$BroilerLevel;

    static {
        // One slot per constant, defaulting to 0.
        int[] is = new int[BroilerLevel.values().length];
        // Each entry is guarded so that an absent constant only leaves its own slot at 0.
        try {
            is[BroilerLevel.Level1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[BroilerLevel.Level2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[BroilerLevel.Level3.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$internalElements$BroilerLevel = is;
    }
}
