package com.mb.android.ui.utils

import com.mb.android.Screen

/**
 * Wraps an optional Screen with a mutable handled flag. Equality and hashing use only content, so
 * handled never affects comparisons, and a null content hashes to 0.
 */
internal class Event2(val content: Screen?) {
    var handled = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Event2) return false
        return content == other.content
    }

    override fun hashCode(): Int {
        return content?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Event(content=$content)"
    }
}
