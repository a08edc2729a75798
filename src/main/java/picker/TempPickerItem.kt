/*
 * Models the rows of a temperature picker as one sealed type: a section holds meat items, each
 * meat holds cuts, each cut holds temperature presets, and griddle-range rows wrap an accessory
 * mode.
 */
package picker

import com.mb.domain.entities.device.internalElements.AccessoryMode

// Temperature-picker rows: protein -> cut -> doneness presets, and the griddle ranges
sealed class TempPickerItem {
    class TempPickerSection(var items: List<MeatItem> = emptyList()) : TempPickerItem()
    class MeatItem(val name: String, val cuts: List<CutItem>) : TempPickerItem()
    class CutItem(val name: String, val cooks: List<CookTempItem>) : TempPickerItem()
    class CookTempItem(val temperature: Int, val name: String, val fahrenheit: Boolean) : TempPickerItem()
    class GriddleRangeItem(val rangeModel: AccessoryMode) : TempPickerItem()
}
