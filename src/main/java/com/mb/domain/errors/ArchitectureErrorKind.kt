/*
 * Gives the single not-implemented kind a fixed, unlocalized English description.
 */
package com.mb.domain.errors

enum class ArchitectureErrorKind : ErrorKind {
    notImplemented;

    override val localizedDescription: String
        get() = "Error- Dev should implement required Mutation Kind"
}
