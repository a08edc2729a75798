/*
 * Builds an int table once, when the class loads, that maps each HeatSourceType ordinal to a case
 * number from 1 to 4, so a switch can branch on these constants by int.
 */
package analytics;

import com.mb.domain.entities.device.internalElements.HeatSourceType;

// Maps HeatSourceType ordinals to switch case indices.
public abstract class HeatSourceTypeMappings {
    public static final int[] $SwitchMap$com$mb$domain$entities$device$internalElements$HeatSourceType;

    static {
        // The array is sized from values(), so every ordinal has a slot, and a constant not listed
        // below keeps 0, which matches no case.
        int[] ordinals = new int[HeatSourceType.values().length];
        try {
            // Each store sits in its own try block, so a constant missing from the enum at runtime
            // raises NoSuchFieldError only for that store and the other slots are still filled.
            ordinals[HeatSourceType.BOTTOM_ELEMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HeatSourceType.FAN_ELEMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HeatSourceType.BROILER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[HeatSourceType.SMOKE_ON_DEMAND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$device$internalElements$HeatSourceType = ordinals;
    }
}
