/*
 * Holder for the protein list; reading it before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.mb.domain.entities.meatProbeTemperatures

class Temperatures {
    lateinit var proteinTemperatures: List<Protein>
}
