/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.mb.android.firmware;

public final class FirmwareStub {
}
