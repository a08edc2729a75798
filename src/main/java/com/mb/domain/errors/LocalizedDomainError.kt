/*
 * Wraps an error kind in an Exception so domain failures can be thrown, and reports that kind's
 * description as the exception's localized message.
 */
package com.mb.domain.errors

sealed class LocalizedDomainError(open val kind: ErrorKind?): Exception() {

    /**
     * Needs a non-null kind; in ArchitectureError the kind is null, so the !! throws
     * NullPointerException there.
     */
    final override fun getLocalizedMessage(): String = kind!!.localizedDescription

    /**
     * These are data classes, so two errors with the same kind are equal.
     */
    data class CASError(override val kind: CASErrorKind): LocalizedDomainError(kind)
    data class RecipeError(override val kind: RecipeAPIKind): LocalizedDomainError(kind)
    class ArchitectureError protected constructor() : LocalizedDomainError(null) {
        override val kind: ErrorKind?
            get() = null

        /**
         * Holds no state, so any two ArchitectureError values count as equal.
         */
        override fun equals(other: Any?): Boolean = other is ArchitectureError

        // There is no kind to hash; fails like a null dereference
        override fun hashCode(): Int = throw NullPointerException()

        override fun toString(): String = "ArchitectureError(kind=null)"
    }
    data class DeviceControlError(override val kind: DeviceControlErrorKind): LocalizedDomainError(kind)
}
