/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.mb.android.deviceSettings;

public final class DeviceSettingsSentinel {
}
