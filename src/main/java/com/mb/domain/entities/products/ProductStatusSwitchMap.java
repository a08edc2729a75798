/*
 * Builds, once at class load, a table from each ProductStatus ordinal to a case number: PRODUCTION
 * 1, BETA 2, INACTIVE 3, and 0 for any other.
 */
package com.mb.domain.entities.products;

/**
 * Maps product status ordinals to switch case indices.
 */
public abstract class ProductStatusSwitchMap {

	public static final int[] $SwitchMap$com$mb$domain$entities$products$ProductStatus;

	static {
		int[] map = new int[ProductStatus.values().length];
		// Each try catches NoSuchFieldError, so a constant missing at run time leaves only its
		// slot at 0.
		try {
			map[ProductStatus.PRODUCTION.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[ProductStatus.BETA.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[ProductStatus.INACTIVE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$mb$domain$entities$products$ProductStatus = map;
	}

}
