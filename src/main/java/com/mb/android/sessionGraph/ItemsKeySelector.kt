package com.mb.android.sessionGraph

import com.mb.domain.entities.device.DeviceSession

// Content type per item index; the selector always yields null.
internal class ItemsKeySelector(
    private val keySelector: NullItemContentType,
    private val items: List<DeviceSession>
) :

    (Int) -> Any? {


    /**
     * The selector's result is discarded, but items[index] still throws for an out-of-range index.
     */
    override fun invoke(index: Int): Any? {
        keySelector.invoke(items[index])
        return null
    }

}
