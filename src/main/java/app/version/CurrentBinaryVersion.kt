package app.version

import metadata.BinaryVersion

/**
 * A [BinaryVersion] whose [CURRENT] instance is version `1.0.7`.
 */
class CurrentBinaryVersion(vararg numbers: Int) :
    BinaryVersion(*numbers) {

    companion object {
        @JvmField
        val CURRENT = CurrentBinaryVersion(1, 0, 7)

        init {
            // A version without numbers is built here and not kept.
            CurrentBinaryVersion()
        }
    }
}
