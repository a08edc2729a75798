package metadata

/**
 * A version made of integer components: [major], [minor], [patch] and any [extraVersions].
 *
 * @constructor Creates a new instance with the given version [numbers]. The values are assigned
 *              in order: `major`, `minor`, `patch`, and any additional [extraVersions].
 * @property numbers Binary version.
 * @property major Major version or `-1` if not present in [numbers].
 * @property minor Minor version or `-1` if not present in [numbers].
 * @property patch Patch version or `-1` if not present in [numbers].
 * @property extraVersions A list of the version numbers after the first three, if present.
 * @throws IllegalArgumentException when [numbers] has more than 1024 elements.
 */
abstract class BinaryVersion(vararg val numbers: Int) {

    /**
     * A missing component becomes -1, so BinaryVersion(1) has minor and patch of -1.
     */
    val major: Int = numbers.getOrElse(0) { -1 }
    val minor: Int = numbers.getOrElse(1) { -1 }
    val patch: Int = numbers.getOrElse(2) { -1 }

    val extraVersions: List<Int>

    init {
        extraVersions = if (numbers.size > 3) {
            // The limit is only checked when more than three numbers are given. 1025 numbers throw
            // here.
            if (numbers.size > 1024) {
                throw IllegalArgumentException("BinaryVersion with length more than 1024 are not supported. Provided length ${numbers.size}.")
            }
            // For 1.2.3.4.5 this gives [4, 5].
            numbers.drop(3)
        } else {
            emptyList()
        }
    }

    /**
     * Checks whether this version is at least equal to or newer than the specified version
     * in [major], [minor], and [patch].
     *
     * Comparison is based on the major version first, followed by minor, then patch.
     * For example, version `1.2.3` is considered at least `1.1.9` and `1.2.2`, but not `1.2.4`.
     *
     * @param major The major version to compare against.
     * @param minor The minor version to compare against.
     * @param patch The patch version to compare against.
     * @return `true` if this version is at least the given version, `false` otherwise.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) return true
        if (this.major < major) return false
        if (this.minor > minor) return true
        if (this.minor < minor) return false

        return this.patch >= patch
    }

    /**
     * Compares this version with another object for equality.
     *
     * Two [BinaryVersion] instances are considered equal if all of their
     * fields ([major], [minor], [patch], and [extraVersions]) are equal, and
     * both are instances of the same class.
     *
     * @param other The object to compare with.
     * @return `true` if the versions are structurally equal; `false` otherwise.
     */
    final override fun equals(other: Any?): Boolean {
        // Classes must match exactly, so two versions with equal numbers but different subclasses
        // are never equal.
        if (other === null || javaClass != other.javaClass) return false
        other as BinaryVersion

        return major == other.major &&
                minor == other.minor &&
                patch == other.patch &&
                extraVersions == other.extraVersions
    }

    /**
     * Returns a hash code value for this [BinaryVersion] based on its fields.
     *
     * The hash code is computed using the [major], [minor], [patch], and [extraVersions]
     *
     * This ensures consistent hashing behavior with [equals], as both methods use
     * the same set of fields.
     *
     * @return An integer hash code representing this version.
     */
    final override fun hashCode(): Int {
        var result = major
        // For 1.0.7 with no extras the running value is 1, then 32, then 1031, then 32993, because
        // the empty list hashes to 1. Large values overflow and wrap silently.
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraVersions.hashCode()
        return result
    }

    /**
     *
     * Returns a [String] from [numbers]. A value of "-1" is treated as a missing
     * version number and the string stops there. If no numbers come before that,
     * the returned [String] value will be "unknown".
     *
     * @return A string with the list of existing [numbers].
     */
    final override fun toString(): String {
        val versions = buildList {
            // Numbers after the first -1 are dropped, so 1, -1, 5 prints "1". A leading -1 gives
            // "unknown".
            for (number in numbers) {
                // "-1" marks a missing version number.
                if (number == -1) break
                add(number)
            }
        }
        return if (versions.isEmpty())
            "unknown"
        else
            versions.joinToString(".")
    }
}
