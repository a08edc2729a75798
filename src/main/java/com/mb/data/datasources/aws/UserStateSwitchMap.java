/*
 * Maps UserState ordinals to switch case numbers: SIGNED_IN becomes 1 and all others stay 0, and a
 * missing constant is caught instead of thrown.
 */
package com.mb.data.datasources.aws;

import com.amazonaws.mobile.client.UserState;

public abstract class UserStateSwitchMap {
    public static final int[] $SwitchMap$com$amazonaws$mobile$client$UserState;

    static {
        int[] switchMap = new int[UserState.values().length];
        try {
            switchMap[UserState.SIGNED_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amazonaws$mobile$client$UserState = switchMap;
    }
}
