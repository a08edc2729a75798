/*
 * Builds an int table once, at class load, indexed by AnalyticsTarget ordinal, so a switch can
 * send GA, KLAVIYO and DEFAULT to cases 1, 2 and 3.
 */
package com.mb.data.repositories;

import com.mb.domain.entities.analytics.AnalyticsTarget;

/** Switch table from AnalyticsTarget ordinals to case numbers. */
public abstract class AnalyticsTargetMappings {

    public static final int[] $SwitchMap$com$mb$domain$entities$analytics$AnalyticsTarget;

    static {
        // Slots for any other constant keep 0, which falls to the switch's default branch.
        int[] mapping = new int[AnalyticsTarget.values().length];
        // Each catch lets the table still build if that constant is absent from the enum at
        // runtime.
        try {
            mapping[AnalyticsTarget.GA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AnalyticsTarget.KLAVIYO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AnalyticsTarget.DEFAULT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$domain$entities$analytics$AnalyticsTarget = mapping;
    }
}
