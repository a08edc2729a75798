/*
 * Declares an empty interface, so implementing it adds no methods to provide.
 */
package com.mb.domain.entities.device;

public interface DeviceCallbacks {}
