/*
 * Builds once, at class load, a table from each FoodType ordinal to a case number: Beef 1 up to
 * Other 10.
 */
package com.mb.domain.entities.recipes;

/**
 * Maps food type ordinals to switch case indices.
 */
public abstract class FoodTypeSwitchMap {

	public static final int[] $SwitchMap$com$mb$domain$entities$recipes$FoodType;

	static {
		// Any constant without an assignment below, such as Chicken, keeps the default 0.
		int[] map = new int[FoodType.values().length];
		try {
			map[FoodType.Beef.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			map[FoodType.Pork.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			map[FoodType.Poultry.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			map[FoodType.Seafood.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			map[FoodType.Sides.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			map[FoodType.Appetizer.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			// Cocktails takes 7 right after Appetizer's 6; each try catches NoSuchFieldError so
			// one missing constant leaves only its own slot unset.
			map[FoodType.Cocktails.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			map[FoodType.Dessert.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			map[FoodType.SaucesAndRubs.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			map[FoodType.Other.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$com$mb$domain$entities$recipes$FoodType = map;
	}

}
