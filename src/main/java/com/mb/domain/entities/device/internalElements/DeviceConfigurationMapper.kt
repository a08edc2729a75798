/*
 * Maps either an integer code or a model code string to a DeviceConfiguration. Anything that does
 * not match falls back to Unknown, including a null integer.
 */
package com.mb.domain.entities.device.internalElements

/**
 * Only 1 through 5 are recognised. For example, null, 0 and 6 all give Unknown.
 */
fun fromInt(integer: Int?) = when (integer) {

    1 -> DeviceConfiguration.CONFIG_1

    2 -> DeviceConfiguration.CONFIG_2

    3 -> DeviceConfiguration.CONFIG_3

    4 -> DeviceConfiguration.CONFIG_4

    5 -> DeviceConfiguration.CONFIG_5

    else -> DeviceConfiguration.Unknown

}

/**
 * Each check is exact String equality against a LegacyDeviceModel code, tried in order. The first
 * match wins.
 */
fun fromModel(model: String): DeviceConfiguration {

    if (model == LegacyDeviceModel.LEGACY_1.code)
        return DeviceConfiguration.CONFIG_1

    if (model == LegacyDeviceModel.LEGACY_2.code)
        return DeviceConfiguration.CONFIG_2

    if (model == LegacyDeviceModel.LEGACY_3.code)
        return DeviceConfiguration.CONFIG_3

    if (model == LegacyDeviceModel.LEGACY_4.code)
        return DeviceConfiguration.CONFIG_4

    // Four different models share CONFIG_5, so converting back from CONFIG_5 cannot tell which
    // model it came from.
    if (
        model == LegacyDeviceModel.DIGITAL_CHARCOAL_SMOKER.code
        || model == LegacyDeviceModel.GRILL_800.code
        || model == LegacyDeviceModel.GRILL_560.code
        || model == LegacyDeviceModel.GRILL_1050.code
    )
        return DeviceConfiguration.CONFIG_5

    return DeviceConfiguration.Unknown

}
