/*
 * Translates a raw integer accessory mode code into an AccessoryMode: 300, 350, 400 and 500 select
 * the low, mid, high and sear griddle ranges.
 */
package com.mb.domain.entities.device.internalElements;

public final class AccessoryModeConverter {

    /**
     * For example, 350 gives GriddleMidRange, while 0 or 450 give GriddleLowRange.
     */
    public static AccessoryMode fromCode(int raw_mode) {
        switch (raw_mode) {
            case 300:
                return AccessoryMode.GriddleLowRange;
            case 400:
                return AccessoryMode.GriddleHighRange;
            case 350:
                return AccessoryMode.GriddleMidRange;
            case 500:
                return AccessoryMode.GriddleSearRange;
        }
        // Unrecognised codes fall back to the low range.
        return AccessoryMode.GriddleLowRange;
    }
}
