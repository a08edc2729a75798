/*
 * Holds no navigation actions, and its private constructor prevents instances.
 */
package com.mb.android.deviceSettings

public class DeviceSettingsFragmentDirections private constructor() {
    public companion object {

    }
}
