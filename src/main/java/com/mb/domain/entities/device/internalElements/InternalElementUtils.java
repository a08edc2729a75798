/*
 * Declares a final class with no declared fields or methods.
 */
package com.mb.domain.entities.device.internalElements;

public final class InternalElementUtils {}
