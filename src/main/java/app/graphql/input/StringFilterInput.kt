/*
 * Describes a condition on a string field, where only equalTo and contains can be set, each
 * defaulting to Optional.Absent so an unset one is left out of the request. Every other comparison
 * operator is a property fixed to Optional.Absent, and equals, hashCode and toString run over all
 * thirteen properties.
 */
package app.graphql.input

import com.apollographql.apollo3.api.Optional
import com.mb.data.datasources.storage.remote.recipes.type.ModelAttributeTypes

/**
 * As a data class it gets copy(), component1() and component2() for the two constructor properties
 * only; copy() yields an instance whose body properties are again Absent.
 */
data class StringFilterInput (
    val equalTo: Optional<String?> = Optional.Absent,
    val contains: Optional<String?> = Optional.Absent)
{
    val notEqual: Optional<String?> = Optional.Absent
    val lessOrEqual: Optional<String?> = Optional.Absent
    val lessThan: Optional<String?> = Optional.Absent
    val greaterOrEqual: Optional<String?> = Optional.Absent
    val greaterThan: Optional<String?> = Optional.Absent
    val notContains: Optional<String?> = Optional.Absent
    /**
     * A Present list is compared element by element, so two filters with the same bounds in the
     * same order are equal.
     */
    val between: Optional<List<String?>?> = Optional.Absent
    val beginsWith: Optional<String?> = Optional.Absent
    val attributeExists: Optional<Boolean?> = Optional.Absent
    val attributeType: Optional<ModelAttributeTypes?> = Optional.Absent
    /**
     * Typed as Any?, so equality of a Present size value rests on that object's own equals.
     */
    val size: Optional<Any?> = Optional.Absent

    // Compares and hashes every field, not only the constructor ones
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringFilterInput) return false
        return notEqual == other.notEqual &&
            equalTo == other.equalTo &&
            lessOrEqual == other.lessOrEqual &&
            lessThan == other.lessThan &&
            greaterOrEqual == other.greaterOrEqual &&
            greaterThan == other.greaterThan &&
            contains == other.contains &&
            notContains == other.notContains &&
            between == other.between &&
            beginsWith == other.beginsWith &&
            attributeExists == other.attributeExists &&
            attributeType == other.attributeType &&
            size == other.size
    }

    override fun hashCode(): Int {
        // Hashing starts from notEqual rather than equalTo, the same order that equals uses;
        // reordering these lines changes hash values but not which instances are equal.
        var result = notEqual.hashCode()
        result = result * 31 + equalTo.hashCode()
        result = result * 31 + lessOrEqual.hashCode()
        result = result * 31 + lessThan.hashCode()
        result = result * 31 + greaterOrEqual.hashCode()
        result = result * 31 + greaterThan.hashCode()
        result = result * 31 + contains.hashCode()
        result = result * 31 + notContains.hashCode()
        result = result * 31 + between.hashCode()
        result = result * 31 + beginsWith.hashCode()
        result = result * 31 + attributeExists.hashCode()
        result = result * 31 + attributeType.hashCode()
        result = result * 31 + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "ModelStringInput(ne=" + notEqual + ", eq=" + equalTo + ", le=" + lessOrEqual + ", lt=" + lessThan +
            ", ge=" + greaterOrEqual + ", gt=" + greaterThan + ", contains=" + contains +
            ", notContains=" + notContains + ", between=" + between + ", beginsWith=" + beginsWith +
            ", attributeExists=" + attributeExists + ", attributeType=" + attributeType + ", size=" + size + ")"
    }
}
