/*
 * Holds one option row: its title, a toggleable selected flag and a fixed enabled flag.
 */
package com.mb.android.recipes

class SelectableItem(val title: String, var selected: Boolean, val enabled: Boolean)
