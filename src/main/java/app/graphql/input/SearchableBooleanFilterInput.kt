/*
 * Boolean filter input in which only equalTo can be set, while notEqual stays Optional.Absent; the
 * hand-written equals, hashCode and toString replace the generated ones and cover both fields.
 */
package app.graphql.input

import com.apollographql.apollo3.api.Optional

data class SearchableBooleanFilterInput(
        val equalTo: Optional<Boolean?>
) {
    val notEqual: Optional<Boolean?> = Optional.Absent

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchableBooleanFilterInput) return false
        return equalTo == other.equalTo && notEqual == other.notEqual
    }

    override fun hashCode(): Int {
        return equalTo.hashCode() * 31 + notEqual.hashCode()
    }

    override fun toString(): String {
        return "SearchableBooleanFilterInput(eq=" + equalTo + ", ne=" + notEqual + ")"
    }
}
