/*
 * Maps DeviceMCU ordinals for a switch that distinguishes only MCU_1, which gives 1, and MCU_2,
 * which gives 2; Unknown, MCU_3 and any others give 0.
 */
package com.mb.domain.entities.device.internalElements;

// Ordinal lookup table for switches over DeviceMCU.
public abstract class McuSwitchMap {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$DeviceMCU;

    static {
        int[] is = new int[DeviceMCU.values().length];
        // A NoSuchFieldError from an absent constant is dropped, and its slot keeps 0.
        try {
            is[DeviceMCU.MCU_1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceMCU.MCU_2.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$internalElements$DeviceMCU = is;
    }
}
