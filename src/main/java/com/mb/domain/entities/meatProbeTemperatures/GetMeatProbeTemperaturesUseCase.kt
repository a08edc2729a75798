/*
 * A use case with no input that passes straight through to the repository's getTemperatures and
 * returns its Temperatures unchanged.
 */
package com.mb.domain.entities.meatProbeTemperatures

import com.mb.domain.architecture.BaseUseCase

class GetMeatProbeTemperaturesUseCase(private val temperatureRepo: TemperaturesActions) : BaseUseCase<Unit, Temperatures>() {
    override suspend fun run(params: Unit): Temperatures {
        return temperatureRepo.getTemperatures()
    }
}
