package com.mb.domain.entities.recipes;

/**
 * A container for parameters that determine whether recipe caches should be invalidated.
 */
public final class InvalidateCacheParams {

	/**
	 * Holds no state, so every instance behaves the same.
	 */
	public InvalidateCacheParams() {
	}

	@Override
	public final boolean equals(Object other) {
		// Any two instances are equal.
		return this == other || other instanceof InvalidateCacheParams;
	}

	@Override
	public final int hashCode() {
		// Constant 1237, consistent with equals.
		return Boolean.hashCode(false);
	}

	@Override
	public final String toString() {
		return "Params(invalidateCache=false)";
	}

}
