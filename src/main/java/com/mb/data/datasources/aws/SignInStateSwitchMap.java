/*
 * Maps SignInState ordinals to switch case numbers: DONE becomes 1 and every other state stays 0.
 * A missing DONE constant is caught, which leaves the array all zeros.
 */
package com.mb.data.datasources.aws;

import com.amazonaws.mobile.client.results.SignInState;

public abstract class SignInStateSwitchMap {
    public static final int[] $SwitchMap$com$amazonaws$mobile$client$results$SignInState;

    static {
        int[] switchMap = new int[SignInState.values().length];
        try {
            switchMap[SignInState.DONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amazonaws$mobile$client$results$SignInState = switchMap;
    }
}
