package com.mb.android.ui.common

/**
 * Any non-empty text passes, including text that is only whitespace.
 */
private fun isFieldValid(text: String): Boolean = text.isNotEmpty()
