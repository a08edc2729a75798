/*
 * Maps model code strings to known device models, with a fallback constant for codes that are not
 * recognised.
 */
package com.mb.domain.entities.device.internalElements

enum class DeviceModel(val code: String) {
    UNKNOWN(""),
    LEGACY_1("E:S:30:1:D"),
    LEGACY_2("E:S:30:2:D"),
    LEGACY_3("E:S:30:1.75:D"),
    LEGACY_4("E:S:30:4:D"),
    GRILL_560("C:G:P24:1:D"),
    GRILL_1050("C:G:P30:1:D"),
    GRILL_800("C:G:P26:1:D"),
    DIGITAL_CHARCOAL_SMOKER("C:S:P40:1:D");
    companion object {
        @JvmStatic
        fun enumOf(modelCode: String?): DeviceModel {
            // Matches each code exactly and case-sensitively, so "C:G:P26:1:D" gives GRILL_800,
            // while null, "c:g:p26:1:d" or any unlisted code gives UNKNOWN; a new constant needs
            // its own branch here.
            return when (modelCode) {
                "C:S:P40:1:D" -> DIGITAL_CHARCOAL_SMOKER
                "C:G:P24:1:D" -> GRILL_560
                "C:G:P30:1:D" -> GRILL_1050
                "C:G:P26:1:D" -> GRILL_800
                "E:S:30:1:D" -> LEGACY_1
                "E:S:30:2:D" -> LEGACY_2
                "E:S:30:1.75:D" -> LEGACY_3
                "E:S:30:4:D" -> LEGACY_4
                else -> UNKNOWN
            }
        }
    }
}
