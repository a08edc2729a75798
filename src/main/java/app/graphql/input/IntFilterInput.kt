/*
 * Carries the conditions for filtering an Int field (equality, inequality, ordered comparisons, a
 * between list, existence and type checks), each in Apollo's Optional so an unset condition
 * (Absent) differs from an explicit null.
 */
package app.graphql.input

import com.apollographql.apollo3.api.Optional
import com.mb.data.datasources.storage.remote.recipes.type.ModelAttributeTypes

/**
 * Contains the supported inputs for filtering an Int field
 */
class IntFilterInput(
    val eq: Optional<Int?> = Optional.Absent,
    val le: Optional<Int?> = Optional.Absent,
    val lt: Optional<Int?> = Optional.Absent,
    val ge: Optional<Int?> = Optional.Absent,
    val gt: Optional<Int?> = Optional.Absent,
    val between: Optional<List<Int?>?> = Optional.Absent,
    val attributeExists: Optional<Boolean?> = Optional.Absent,
    val ne: Optional<Int?> = Optional.Absent,
    val attributeType: Optional<ModelAttributeTypes?> = Optional.Absent,
) {

    /**
     * Optional.Present(null) and Absent are unequal, so an input that sends eq as null does not
     * equal one that leaves eq unset.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as IntFilterInput
        if (ne != other.ne) return false
        if (eq != other.eq) return false
        if (le != other.le) return false
        if (lt != other.lt) return false
        if (ge != other.ge) return false
        if (gt != other.gt) return false
        if (between != other.between) return false
        if (attributeExists != other.attributeExists) return false
        if (attributeType != other.attributeType) return false
        return true
    }

    /**
     * Starts from ne and folds in each later field as 31 * result + hash, so the nine fields
     * hashed match the nine fields equals checks.
     */
    override fun hashCode(): Int {
        var result = ne.hashCode()
        result = 31 * result + eq.hashCode()
        result = 31 * result + le.hashCode()
        result = 31 * result + lt.hashCode()
        result = 31 * result + ge.hashCode()
        result = 31 * result + gt.hashCode()
        result = 31 * result + between.hashCode()
        result = 31 * result + attributeExists.hashCode()
        result = 31 * result + attributeType.hashCode()
        return result
    }

    /**
     * Prints the label ModelIntInput with the fields in the same order equals checks them.
     */
    override fun toString(): String =
        "ModelIntInput(ne=${ne}, eq=${eq}, le=${le}, lt=${lt}, ge=${ge}, gt=${gt}, between=${between}, attributeExists=${attributeExists}, attributeType=${attributeType})"
}
