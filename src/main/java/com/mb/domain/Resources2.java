/*
 * Holds nothing: the private constructor blocks instances, and no members are declared.
 */
package com.mb.domain;

public final class Resources2 {
    private Resources2() {
    }
}
