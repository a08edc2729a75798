/*
 * Holds no members, and the private constructor prevents instances.
 */
package com.mb.data;

public final class DataConstants {
    private DataConstants() {
    }
}
