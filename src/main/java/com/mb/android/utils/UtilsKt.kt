/*
 * Capitalizes each space-separated word's first letter, keeping the original spacing between
 * words.
 */
@file:JvmName("UtilsKt")

package com.mb.android.utils

fun String.capitalizeWords(): String = split(" ").joinToString(" ") { word -> word.capitalize() }
