package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.mb.domain.architecture.AppGlobals;

/**
 * App code under a library package name: the application context and the brand flavour.
 */
public final class x {
    public static Context b() {
        return AppGlobals.application;
    }

    public static String c() {
        return AppGlobals.locale;
    }
}
