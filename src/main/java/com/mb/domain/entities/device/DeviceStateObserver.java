/*
 * Declares an empty interface; implementers take on no methods through it.
 */
package com.mb.domain.entities.device;

public interface DeviceStateObserver {}
