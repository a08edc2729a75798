/*
 * Builds a lookup table from CASErrorKind ordinals to small case numbers 1 to 4, so a switch over
 * error kinds can branch on plain ints.
 */
package com.mb.android.authentication.createAccount;

import com.mb.domain.errors.CASErrorKind;

public abstract class CreateAccountErrorMapping {
    // Maps CASErrorKind ordinals to switch case indices.
    public static final int[] $SwitchMap$com$mb$domain$errors$CASErrorKind;

    static {
        // The array is sized to the enum, so any kind not listed stays 0 and matches no case; each
        // entry has its own try, so a missing constant leaves only its own slot at 0.
        int[] switchMap = new int[CASErrorKind.values().length];
        try {
            switchMap[CASErrorKind.userAlreadyRegistered.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[CASErrorKind.wrongName.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[CASErrorKind.wrongPassword.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            switchMap[CASErrorKind.connectionError.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$mb$domain$errors$CASErrorKind = switchMap;
    }
}
