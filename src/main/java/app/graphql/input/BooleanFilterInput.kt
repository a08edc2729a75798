/*
 * Carries the conditions for filtering a boolean field, each held in Apollo's Optional so a
 * condition left unset (Absent) stays distinct from one sent as null, and gives value equality,
 * hashing and a readable string over all four conditions.
 */
package app.graphql.input

import com.apollographql.apollo3.api.Optional
import com.mb.data.datasources.storage.remote.recipes.type.ModelAttributeTypes

/**
 * Contains the supported inputs for a boolean field.
 */
class BooleanFilterInput(
 val eq: Optional<Boolean?> = Optional.Absent,
    val attributeExists: Optional<Boolean?> = Optional.Absent,
 val ne: Optional<Boolean?> = Optional.Absent,
 val attributeType: Optional<ModelAttributeTypes?> = Optional.Absent,
) {

 override fun equals(other: Any?): Boolean {
  if (this === other) return true
  if (other == null || this::class != other::class) return false
  other as BooleanFilterInput
  if (ne != other.ne) return false
  if (eq != other.eq) return false
  if (attributeExists != other.attributeExists) return false
  if (attributeType != other.attributeType) return false
  return true
 }

 /**
  * Folds the four field hashes with the 31-multiplier scheme over the same fields equals compares,
  * so equal inputs always hash alike.
  */
 override fun hashCode(): Int {
  var result = ne.hashCode()
  result = 31 * result + eq.hashCode()
  result = 31 * result + attributeExists.hashCode()
  result = 31 * result + attributeType.hashCode()
  return result
 }

 override fun toString(): String =
  "ModelBooleanInput(ne=${ne}, eq=${eq}, attributeExists=${attributeExists}, attributeType=${attributeType})"
}
