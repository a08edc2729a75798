package com.mb.domain.entities.products;

/**
 * A container for parameters that determine whether the cache of retrieved products should be refreshed.
 */
public final class RefreshCacheParams {

	public final Boolean getRefreshCache() {
		return Boolean.FALSE;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else {
			if (other instanceof RefreshCacheParams) {
				// refreshCache is always false, so any two instances are equal
				Boolean refreshCache = Boolean.FALSE;
				if (refreshCache.equals(refreshCache)) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Constant 1237 for every instance, consistent with every instance being equal to every other.
	 */
	@Override
	public final int hashCode() {
		return Boolean.FALSE.hashCode();
	}

	@Override
	public final String toString() {
		// Always reports false, since this class has no state.
		return "Params(refreshCache=" + Boolean.FALSE + ")";
	}

}
