package com.mb.android.utils

/** A load's state: loading, its content, or its error. */
data class Lce<out T>(val status: Status, val data: T?, val error: Throwable? = null) {
    enum class Status { LOADING, SUCCESS, ERROR }
}
