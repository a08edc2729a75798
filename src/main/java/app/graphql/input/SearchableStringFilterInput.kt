/*
 * Holds the comparison operators for one string field of a search filter, each wrapped in Apollo's
 * Optional so that an unset operator stays Absent. Callers can set only match, matchPhrasePrefix
 * and wildcard through the constructor, and the other eleven operators are always Absent. equals
 * and hashCode walk the same fourteen properties, and SearchableRecipeFilterInput's equality and
 * hashing call into them for its string fields.
 */
package app.graphql.input

import com.apollographql.apollo3.api.Optional

/**
 * Passing Optional.Present(null) for a parameter is not the same as omitting it, and equals treats
 * the two as unequal.
 */
class SearchableStringFilterInput(
    val match:  Optional<String?>  = Optional.Absent,
    val matchPhrasePrefix:  Optional<String?> = Optional.Absent,
    val wildcard:Optional<String?> = Optional.Absent
) {

    val notEqual:  Optional<String?> = Optional.Absent
    val greaterThan:Optional<String?> = Optional.Absent
    val lessThan:Optional<String?> = Optional.Absent
    val greaterThanOrEqual:Optional<String?> = Optional.Absent
    val lessThanOrEqual:Optional<String?> = Optional.Absent
    val equal:Optional<String?> = Optional.Absent
    val matchPhrase:Optional<String?> = Optional.Absent
    val multiMatch:Optional<String?> = Optional.Absent
    /**
     * exists is the only Boolean operator and range the only list. range compares element by
     * element through List equality, and both the list and its entries may be null.
     */
    val exists:Optional<Boolean?> = Optional.Absent
    val regexp:Optional<String?> = Optional.Absent
    val range:Optional<List<String?>?> = Optional.Absent

    /**
     * Returns false at the first differing operator. The order of the checks affects only how soon
     * a mismatch is found, not the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SearchableStringFilterInput) return false

        if (notEqual != other.notEqual) return false
        if (greaterThan != other.greaterThan) return false
        if (lessThan != other.lessThan) return false
        if (greaterThanOrEqual != other.greaterThanOrEqual) return false
        if (lessThanOrEqual != other.lessThanOrEqual) return false
        if (equal != other.equal) return false
        if (match != other.match) return false
        if (matchPhrase != other.matchPhrase) return false
        if (matchPhrasePrefix != other.matchPhrasePrefix) return false
        if (multiMatch != other.multiMatch) return false
        if (exists != other.exists) return false
        if (wildcard != other.wildcard) return false
        if (regexp != other.regexp) return false
        if (range != other.range) return false

        return true
    }

    /**
     * Uses the same 31-multiplier fold as the recipe filter, starting from notEqual and following
     * the equals order. Because eleven operators are always Absent, two instances built with equal
     * arguments always get the same hash.
     */
    override fun hashCode(): Int {
        var result = notEqual.hashCode()
        result = 31 * result + greaterThan.hashCode()
        result = 31 * result + lessThan.hashCode()
        result = 31 * result + greaterThanOrEqual.hashCode()
        result = 31 * result + lessThanOrEqual.hashCode()
        result = 31 * result + equal.hashCode()
        result = 31 * result + match.hashCode()
        result = 31 * result + matchPhrase.hashCode()
        result = 31 * result + matchPhrasePrefix.hashCode()
        result = 31 * result + multiMatch.hashCode()
        result = 31 * result + exists.hashCode()
        result = 31 * result + wildcard.hashCode()
        result = 31 * result + regexp.hashCode()
        result = 31 * result + range.hashCode()
        return result
    }

    /**
     * Labels most operators with short names such as ne, gt and lte instead of their property
     * names. Text from this method therefore does not match the Kotlin property names.
     */
    override fun toString(): String {
        return "SearchableStringFilterInput(ne=$notEqual, gt=$greaterThan, lt=$lessThan, gte=$greaterThanOrEqual, lte=$lessThanOrEqual, eq=$equal, match=$match, matchPhrase=$matchPhrase, matchPhrasePrefix=$matchPhrasePrefix, multiMatch=$multiMatch, exists=$exists, wildcard=$wildcard, regexp=$regexp, range=$range)"
    }


}
