package com.mb.domain.entities.products;

/**
 * A container for parameters that determine whether cache should be ignored.
 */
public final class IgnoreCacheParams {

	/**
	 * Whether cache should be ignored.
	 */
	public final boolean ignoreCache;

	/**
	 * The flag is fixed at construction, so equal instances stay equal and can serve as map keys.
	 */
	public IgnoreCacheParams(boolean ignoreCache) {
		this.ignoreCache = ignoreCache;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		} else {
			if (other instanceof IgnoreCacheParams) {
				IgnoreCacheParams params = (IgnoreCacheParams) other;
				// Equality depends only on the flag, matching the hash below.
				if (this.ignoreCache == params.ignoreCache) {
					return true;
				}
			}

			return false;
		}
	}

	@Override
	public final int hashCode() {
		// Gives 1231 for true and 1237 for false.
		return Boolean.hashCode(this.ignoreCache);
	}

	@Override
	public final String toString() {
		return "Params(ignoreCache=" + this.ignoreCache + ")";
	}

}
