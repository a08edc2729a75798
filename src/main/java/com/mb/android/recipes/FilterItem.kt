/*
 * Mutable holder for a filter title and its selected and main flags.
 */
package com.mb.android.recipes

class FilterItem(
    var title: String,
    var isSelected: Boolean,
    var isMainFilter: Boolean
)
