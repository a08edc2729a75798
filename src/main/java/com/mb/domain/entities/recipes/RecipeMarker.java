/*
 * Declares an empty interface with no methods for types to implement.
 */
package com.mb.domain.entities.recipes;

public interface RecipeMarker {

}
