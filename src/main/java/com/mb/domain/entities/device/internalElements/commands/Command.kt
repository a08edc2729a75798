/*
 * Marker interface with no members; SendCommandUseCase accepts any implementation as its
 * parameter.
 */
package com.mb.domain.entities.device.internalElements.commands

interface Command
