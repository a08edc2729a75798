/*
 * Contract for errors that supply a localized description string.
 */
package com.mb.domain.errors

interface ErrorKind {
    val localizedDescription: String
}
