/*
 * Fills a LazyListScope with one row per session, each drawn by a fresh SessionItemContent sharing
 * the items, view model and select callback.
 */
package com.mb.android.sessionGraph

import androidx.compose.foundation.lazy.LazyListScope
import com.mb.domain.entities.device.DeviceSession

internal class SessionsLazyListContent(
    private val items: List<DeviceSession>,
    private val onEdit: ViewSessionsViewModel,
    private val onSelect: (DeviceSession) -> Unit
) : (LazyListScope) -> Unit {


    override fun invoke(lazyListScope: LazyListScope) {

        val keySelector = NullItemContentType
        val items = items
        // Passing null as key makes Compose key rows by position; the contentType function returns
        // null for each index.
        lazyListScope.items(
            count = items.size,
            key = null,
            contentType = ItemsKeySelector(
                keySelector,
                items
            ),
            itemContent = { index ->
                SessionItemContent(
                    items,
                    onEdit,
                    onSelect
                ).invoke(this, index)
            }
        )
    }
}
