package com.google.android.material.internal;

/** App code, not material: the remote state's main temperature, current a and target b. */
public final class MainTemperature {
    public int a, b;
}
