/*
 * Default text-field rule: any non-empty text, even only spaces, is valid.
 */
package com.mb.android.ui.common

fun isFieldValid(text: String): Boolean = text.isNotEmpty()
