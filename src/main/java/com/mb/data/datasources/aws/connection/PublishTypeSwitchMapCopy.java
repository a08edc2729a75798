/*
 * Holds its own array with the same contents as PublishTypeSwitchMap: UPDATE maps to 1, GET to 2
 * and anything else to 0. Missing constants are caught and left at 0.
 */
package com.mb.data.datasources.aws.connection;

public abstract class PublishTypeSwitchMapCopy {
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
