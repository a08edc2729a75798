/*
 * Update states, each paired with an integer code from zero to three.
 */
package com.mb.domain.entities.device.control.state

enum class UpdateState(val code: Int) {
    NO_UPDATE_AVAILABLE(0),
    CHECKING_FOR_UPDATE(1),
    UPDATE_AVAILABLE(2),
    DOWNLOADING_AND_APPLY_UPDATE(3),
}
