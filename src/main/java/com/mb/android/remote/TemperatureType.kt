/*
 * Names six kinds of temperature: smoker, griddle and four meat-probe variants.
 */
package com.mb.android.remote

enum class TemperatureType {
    SMOKER_TEMP,
    GRIDDLE_TEMP,
    MEAT_PROBE_TEMP,
    MEAT_PROBE_PROTEIN_TEMP,
    MEAT_PROBE_CUT_TEMP,
    MEAT_PROBE_COOK_TEMP,
}
