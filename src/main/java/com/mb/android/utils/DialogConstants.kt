package com.mb.android.utils

/**
 * A single shared tag means showing a dialog replaces the previous one.
 */
object DialogConstants {

    // Tag of a dialog fragment when it is displayed on its parent fragment
    const val DIALOG_FRAGMENT_TAG = "dialog"

    // Request code for handling a dialog fragment's result on its parent fragment
    const val DIALOG_FRAGMENT_RESULT_CODE = 1
}
