/*
 * Exposes a shared DeviceEntry subclass instance, created once at class load.
 */
package com.mb.android.devices;

public final class DeviceSingleton extends DeviceEntry {
    public static final DeviceSingleton instance = new DeviceSingleton();
}
