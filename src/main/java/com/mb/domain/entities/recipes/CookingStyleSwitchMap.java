/*
 * Builds once, when the class loads, a lookup from each CookingStyle ordinal to a case number in
 * the order listed: Grilled 1 through Other 11.
 */
package com.mb.domain.entities.recipes;

/**
 * Maps cooking style ordinals to switch case indices.
 */
public abstract class CookingStyleSwitchMap {

	public static final int[] $SwitchMap$com$mb$domain$entities$recipes$CookingStyle;

	static {
		// Sized by the enum's constant count, so any constant not assigned below keeps the default
		// 0.
		int[] map = new int[CookingStyle.values().length];
		// Each assignment has its own try, so a constant absent at run time raises
		// NoSuchFieldError and skips only its slot.
		try {
			map[CookingStyle.Grilled.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Smoked.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Roasted.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Seared.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Baked.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Boiled.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Braised.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Fried.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Steamed.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Handcrafted.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			map[CookingStyle.Other.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$mb$domain$entities$recipes$CookingStyle = map;
	}

}
