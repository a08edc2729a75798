/*
 * Base type for device capabilities, exposing one control value that defaults to Off.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import androidx.annotation.NonNull

import com.mb.domain.entities.device.internalElements.Control

open class Capability(@NonNull open val control: Control = Control.Off) {}
