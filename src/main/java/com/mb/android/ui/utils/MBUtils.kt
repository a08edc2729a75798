/*
 * Maps a Device's model to presentation resources: a name string resource id, a full display name,
 * and a grill drawable id. Each method switches on the nullable model and keeps a default when the
 * model is null, so every call returns a usable value. The methods share no state, and the Context
 * is used only to resolve strings. The top-level dimenToSp turns a dimension resource into Compose
 * sp by dividing its pixel size by the display density.
 */
package com.mb.android.ui.utils

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.mb.android.R
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.internalElements.DeviceModel

class MBUtils {

    /**
     * A null model keeps the 560 name. Any model other than the three grills, such as
     * DIGITAL_CHARCOAL_SMOKER, gets the smoker name.
     */
    fun getDevicePresentationNamResInt(device: Device): Int {
        var result = R.string.device_mb_560
        device.model?.let { deviceModel ->
            result = when (deviceModel) {
                DeviceModel.GRILL_560 -> {
                    R.string.device_mb_560
                }
                DeviceModel.GRILL_1050 -> {
                    R.string.device_mb_1050
                }
                DeviceModel.GRILL_800 -> {
                    R.string.device_mb_800
                }
                else -> R.string.device_digital_charcoal_smoker
            }
        }

        return result
    }

    /**
     * The three grill models get the gravity series name in front of their model name.
     * DIGITAL_CHARCOAL_SMOKER alone gets the bare smoker name. Any other model gets the series
     * prefix plus the smoker name.
     */
    fun getDevicePresentationNamResString(context: Context, device: Device): String {

        val deviceSeries = context.getString(R.string.device_masterbuilt_gravity_series)

        var result: String? = null
        device.model?.let { deviceModel ->
            result = when (deviceModel) {
                DeviceModel.GRILL_560 -> {
                    "$deviceSeries ${context.getString(R.string.device_mb_560)}"
                }
                DeviceModel.GRILL_1050 -> {
                    "$deviceSeries ${context.getString(R.string.device_mb_1050)}"
                }
                DeviceModel.GRILL_800 -> {
                    "$deviceSeries ${context.getString(R.string.device_mb_800)}"
                }
                DeviceModel.DIGITAL_CHARCOAL_SMOKER -> {
                    context.getString(R.string.device_digital_charcoal_smoker)
                }
                else -> {
                    "$deviceSeries ${context.getString(R.string.device_digital_charcoal_smoker)}"
                }
            }
        }

        // result stays null only when the model is null, so that case shows the series name plus
        // the 560 name.
        return result ?: "$deviceSeries ${context.getString(R.string.device_mb_560)}"
    }

    /**
     * run returns its last expression, result. A null model, or a model with no branch, keeps the
     * default mb_grill drawable.
     */
    @DrawableRes
    fun retrieveSmokerImageDrawableRes(device: Device) = run {

        var result = R.drawable.mb_grill
        device.model?.let { deviceModel ->
            when (deviceModel) {
                DeviceModel.GRILL_560 -> {
                    result = R.drawable.mb_grill
                }
                DeviceModel.GRILL_1050 -> {
                    result = R.drawable.mb_grill_1050
                }
                DeviceModel.GRILL_800 -> {
                    result = R.drawable.mb_grill_800
                }
                DeviceModel.DIGITAL_CHARCOAL_SMOKER -> {
                    result = R.drawable.mb_grill_smoker
                }
                else -> {}
            }
        }

        result
    }
}

/** A dimension resource as a Compose TextUnit: its pixels over the density, in sp. */
fun dimenToSp(context: Context, @DimenRes id: Int): TextUnit =
    (context.resources.getDimension(id) / context.resources.displayMetrics.density).sp
