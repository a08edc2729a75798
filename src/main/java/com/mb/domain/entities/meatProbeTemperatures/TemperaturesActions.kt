/*
 * Contract for a suspending source of Temperatures, consumed by GetMeatProbeTemperaturesUseCase.
 */
package com.mb.domain.entities.meatProbeTemperatures

interface TemperaturesActions {
    suspend fun getTemperatures(): Temperatures
}
