/*
 * Maps text to a FoodType by comparing it, ignoring case, with each type's label read from the app
 * Context's string resources, so matching follows the current locale. Candidates are tried in a
 * fixed order and the first match wins; anything else gives Other.
 */
package com.mb.domain.entities.recipes;

import android.content.Context;

import com.google.android.gms.measurement.internal.AppContext;
import com.mb.android.MasterbuiltApplication;
import com.mb.domain.architecture.AppGlobals;
import kotlin.text.StringsKt;
import resources.StringResources;

/**
 * A parser class for converting localized strings to food types.
 */
public final class FoodTypeParser {

	/**
	 * Reads up to ten resource strings per call, one per comparison, stopping at the first match.
	 */
	public static FoodType parseFoodType(String string) {
		MasterbuiltApplication application = AppGlobals.application;
		//Fetch the current Context instance, which will be referenced throughout the duration of this method.
		Context context = AppContext.context();

		//Return the parsed food type, given the parameter.
		if (StringsKt.equals(string, context.getString(StringResources.beef), true)) {
			return FoodType.Beef;
		} else if (StringsKt.equals(string, context.getString(StringResources.pork), true)) {
			return FoodType.Pork;
		} else if (StringsKt.equals(string, context.getString(StringResources.poultry), true)) {
			return FoodType.Poultry;
		} else if (StringsKt.equals(string, context.getString(StringResources.seafood), true)) {
			return FoodType.Seafood;
		} else if (StringsKt.equals(string, context.getString(StringResources.sides), true)) {
			return FoodType.Sides;
		} else if (StringsKt.equals(string, context.getString(StringResources.appetizer), true)) {
			return FoodType.Appetizer;
		} else if (StringsKt.equals(string, context.getString(com.mb.android.R.string.chicken), true)) {
			return FoodType.Chicken;
		} else if (StringsKt.equals(string, context.getString(StringResources.cocktails), true)) {
			return FoodType.Cocktails;
		} else if (StringsKt.equals(string, context.getString(StringResources.dessert), true)) {
			return FoodType.Dessert;
		} else if (StringsKt.equals(string, context.getString(StringResources.sauce_and_rubs), true)) {
			return FoodType.SaucesAndRubs;
		} else {
			// Null or unmatched text returns Other, never null.
			return FoodType.Other;
		}
	}
}
