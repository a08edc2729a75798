package com.mb.domain.entities.recipes;

import android.content.Context;

import com.google.android.gms.measurement.internal.x;
import com.mb.android.MasterbuiltApplication;
import com.mb.domain.architecture.AppGlobals;
import kotlin.text.s_2;
import resources.StringResources;

/**
 * A parser class for converting localized strings to food types.
 */
public final class FoodTypeParser {

	/**
	 * Matches against the current locale's strings; branches run in order and the first match
	 * wins, so a type whose resource text equals an earlier one is never returned. Other has no
	 * resource check and is returned for anything unmatched, including text from another locale.
	 */
	public static FoodType parseFoodType(String string) {
		MasterbuiltApplication application = AppGlobals.application;
		//Fetch the current Context instance, which will be referenced throughout the duration of this method.
		Context context = x.b();

		//Return the parsed food type, given the parameter.
		if (s_2.B(string, context.getString(StringResources.beef))) {
			return FoodType.Beef;
		} else if (s_2.B(string, context.getString(StringResources.pork))) {
			return FoodType.Pork;
		} else if (s_2.B(string, context.getString(StringResources.poultry))) {
			return FoodType.Poultry;
		} else if (s_2.B(string, context.getString(StringResources.seafood))) {
			return FoodType.Seafood;
		} else if (s_2.B(string, context.getString(StringResources.sides))) {
			return FoodType.Sides;
		} else if (s_2.B(string, context.getString(StringResources.appetizer))) {
			return FoodType.Appetizer;
		} else if (s_2.B(string, context.getString(StringResources.cocktails))) {
			return FoodType.Cocktails;
		} else if (s_2.B(string, context.getString(StringResources.beef))) {
			return FoodType.Dessert;
		} else if (s_2.B(string, context.getString(StringResources.sauce_and_rubs))) {
			return FoodType.SaucesAndRubs;
		} else {
			return FoodType.Other;
		}
	}
}
