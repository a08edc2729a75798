/*
 * Abstract base for capabilities; the two-argument constructor stores neither its control nor its
 * name.
 */
package capability

import com.mb.domain.entities.device.internalElements.Control

abstract class Capability {
    constructor(control: Control, name: String?)

    constructor()
}
