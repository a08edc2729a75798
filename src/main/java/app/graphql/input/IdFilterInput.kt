/*
 * Carries the conditions for filtering an ID field: comparisons, substring, prefix and range
 * tests, existence and type checks, and a size condition, each held in Apollo's Optional so an
 * unset condition (Absent) stays distinct from one sent as null. Equality, hashing and toString
 * all cover the same thirteen fields, so two inputs built with the same conditions compare equal
 * and hash alike.
 */
package app.graphql.input

import com.apollographql.apollo3.api.Optional
import com.mb.data.datasources.storage.remote.recipes.type.ModelAttributeTypes

/**
 * Contains the supported inputs to ID fields.
 */
class IdFilterInput(
 val contains: Optional<String?> = Optional.Absent,
    val eq: Optional<String?> = Optional.Absent,
    val le: Optional<String?> = Optional.Absent,
    val lt: Optional<String?> = Optional.Absent,
    val ge: Optional<String?> = Optional.Absent,
    val gt: Optional<String?> = Optional.Absent,
    val beginsWith: Optional<String?> = Optional.Absent,
    val between: Optional<List<String?>?> = Optional.Absent,
 val ne: Optional<String?> = Optional.Absent,
 val notContains: Optional<String?> = Optional.Absent,
 val attributeType: Optional<ModelAttributeTypes?> = Optional.Absent,
 val attributeExists: Optional<Boolean?> = Optional.Absent,
 val size: Optional<Any?> = Optional.Absent,
) {

 /**
  * Compares all thirteen fields; between compares its wrapped list element by element, and size,
  * typed Any?, depends on the equals of whatever value it wraps.
  */
 override fun equals(other: Any?): Boolean {
  if (this === other) return true
  if (other == null || this::class != other::class) return false
  other as IdFilterInput
  if (ne != other.ne) return false
  if (eq != other.eq) return false
  if (le != other.le) return false
  if (lt != other.lt) return false
  if (ge != other.ge) return false
  if (gt != other.gt) return false
  if (contains != other.contains) return false
  if (notContains != other.notContains) return false
  if (between != other.between) return false
  if (beginsWith != other.beginsWith) return false
  if (attributeExists != other.attributeExists) return false
  if (attributeType != other.attributeType) return false
  if (size != other.size) return false
  return true
 }

 override fun hashCode(): Int {
  var result = ne.hashCode()
  result = 31 * result + eq.hashCode()
  result = 31 * result + le.hashCode()
  result = 31 * result + lt.hashCode()
  result = 31 * result + ge.hashCode()
  result = 31 * result + gt.hashCode()
  result = 31 * result + contains.hashCode()
  result = 31 * result + notContains.hashCode()
  result = 31 * result + between.hashCode()
  result = 31 * result + beginsWith.hashCode()
  result = 31 * result + attributeExists.hashCode()
  result = 31 * result + attributeType.hashCode()
  result = 31 * result + size.hashCode()
  return result
 }

 /**
  * Labels the output ModelIDInput rather than the class name, so logs show that label.
  */
 override fun toString(): String =
  "ModelIDInput(ne=${ne}, eq=${eq}, le=${le}, lt=${lt}, ge=${ge}, gt=${gt}, contains=${contains}, notContains=${notContains}, between=${between}, beginsWith=${beginsWith}, attributeExists=${attributeExists}, attributeType=${attributeType}, size=${size})"
}
