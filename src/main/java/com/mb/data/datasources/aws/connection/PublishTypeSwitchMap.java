/*
 * Maps PublishType ordinals to switch case numbers: UPDATE to 1, GET to 2 and any other value to
 * 0. Each lookup is guarded, so a missing constant leaves its slot 0.
 */
package com.mb.data.datasources.aws.connection;

public abstract class PublishTypeSwitchMap {
    public static final int[] $SwitchMap$com$mb$data$datasources$aws$connection$PublishType;

    static {
        int[] switchMap = new int[PublishType.values().length];
        try {
            switchMap[PublishType.UPDATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[PublishType.GET.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mb$data$datasources$aws$connection$PublishType = switchMap;
    }
}
