package com.google.android.material.internal;

/** App code, not material: the remote state's main temperature. */
public final class MainTemperature {
    public int current, target;
}
