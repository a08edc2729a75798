/*
 * Supplies the meat probe temperature menu. A single shared repository obtains the data source
 * once, creating it through a one-time creator held on the data source's companion. It then maps
 * the menu into Protein, Cut and Cook entities on each request.
 */
package com.mb.data.repositories

import com.google.android.gms.measurement.internal.AppContext
import com.mb.android.MasterbuiltApplication
import com.mb.data.datasources.temperatures.TemperaturesDataSource
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.meatProbeTemperatures.Cook
import com.mb.domain.entities.meatProbeTemperatures.Cut
import com.mb.domain.entities.meatProbeTemperatures.Protein
import com.mb.domain.entities.meatProbeTemperatures.Temperatures
import com.mb.domain.entities.meatProbeTemperatures.TemperaturesActions

class TemperaturesRepo : TemperaturesActions {
    private val temperaturesDataSource: TemperaturesDataSource

    init {
        val holder = TemperaturesDataSource.Companion
        val app: MasterbuiltApplication = AppGlobals.application
        val context = AppContext.context()
        // Double-checked creation of the shared data source
        var dataSource = holder.instance
        // The second check under the companion's lock stops two threads from both calling the
        // creator. Clearing the creator after use means it runs at most once, and later
        // repositories reuse the stored instance.
        if (dataSource == null) {
            synchronized(holder) {
                dataSource = holder.instance
                if (dataSource == null) {
                    val creator = holder.creator!!
                    dataSource = creator(context)
                    holder.instance = dataSource
                    holder.creator = null
                }
            }
        }
        temperaturesDataSource = dataSource as TemperaturesDataSource
    }

    override suspend fun getTemperatures() = Temperatures().apply {
        // Each menu item becomes a Protein, its cuts become Cuts, and their cooks become Cooks
        // with both temperature fields passed through.
        proteinTemperatures = temperaturesDataSource.buildMenu().items.map { meat ->
            Protein(meat.name, meat.cuts.map { cut -> Cut(cut.name, cut.cooks.map { Cook(it.name, it.fahrenheit, it.temperature) }) })
        }
    }

    companion object {
        val instance: TemperaturesRepo by lazy {
            TemperaturesRepo()
        }
    }

}
