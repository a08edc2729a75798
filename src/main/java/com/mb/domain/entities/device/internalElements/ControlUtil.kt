/*
 * Converts between a nullable Boolean and Control: only true gives On, while false and null give
 * Off, and Off converts back to false.
 */
package com.mb.domain.entities.device.internalElements

fun fromBoolean(boolean: Boolean?): Control = if (boolean == true) Control.On else Control.Off

fun toBoolean(control: Control) = when(control) {
    Control.On -> true
    Control.Off -> false
}
