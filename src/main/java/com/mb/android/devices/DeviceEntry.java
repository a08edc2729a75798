/*
 * Declares an abstract class with no members, extended by DeviceSingleton.
 */
package com.mb.android.devices;

public abstract class DeviceEntry {
}
