/*
 * Identifies legacy device models by colon-separated code strings and chooses which of them the
 * app supports from the brand string that AppContext.brand() returns. enumOf matches a code
 * exactly against each listed entry and returns UNKNOWN for null or unmatched text.
 */
package com.mb.domain.entities.device.internalElements

import com.google.android.gms.measurement.internal.AppContext
import com.mb.domain.architecture.AppGlobals

enum class LegacyDeviceModel(val code: String ) {
    UNKNOWN(""),
    LEGACY_1("E:S:30:1:D"),
    LEGACY_2("E:S:30:2:D"),
    LEGACY_3("E:S:30:1.75:D"),
    LEGACY_4("E:S:30:4:D"),
    GRILL_560("C:G:P24:1:D"),
    GRILL_1050("C:G:P30:1:D"),
    GRILL_800("C:G:P26:1:D"),
    DIGITAL_CHARCOAL_SMOKER("C:S:P40:1:D"),
    KJ_KONNECTED_JOE("C:G:018:1:D"),
    KJ_PELLET_JOE("P:G:018:1:D");
    companion object {
        @JvmStatic
        fun appCompatibleDevices():List<LegacyDeviceModel> {
            val application = AppGlobals.application
            return when (AppContext.brand()) {
                "masterbuilt" -> listOf(LEGACY_1, LEGACY_2, LEGACY_3, LEGACY_4,
                    GRILL_560, GRILL_1050, GRILL_800,DIGITAL_CHARCOAL_SMOKER)
                "kamadojoe" -> {
                    listOf(KJ_KONNECTED_JOE, KJ_PELLET_JOE)
                }
                else -> {
                    emptyList()
                }
            }
        }
        @JvmStatic
        fun enumOf(integer: String?): LegacyDeviceModel {
            // Matching is exact and case-sensitive, so a code with different case or extra
            // whitespace falls through to UNKNOWN.
            return when (integer){
                LEGACY_1.code-> LEGACY_1
                LEGACY_2.code-> LEGACY_2
                LEGACY_3.code-> LEGACY_3
                LEGACY_4.code-> LEGACY_4
                GRILL_560.code-> GRILL_560
                GRILL_800.code-> GRILL_800
                GRILL_1050.code->GRILL_1050
                DIGITAL_CHARCOAL_SMOKER.code ->DIGITAL_CHARCOAL_SMOKER
                KJ_KONNECTED_JOE.code -> KJ_KONNECTED_JOE
                KJ_PELLET_JOE.code ->KJ_PELLET_JOE
                else -> { UNKNOWN } }
        }
    }

}
