/*
 * Maps text to a CookingStyle by comparing it, ignoring case, with each style's label read from
 * the app Context's string resources. Labels are tried in order from Grilled to Handcrafted and
 * the first match wins; text matching none yields Other.
 */
package com.mb.domain.entities.recipes;

import android.content.Context;

import com.google.android.gms.measurement.internal.AppContext;
import com.mb.android.MasterbuiltApplication;
import com.mb.domain.architecture.AppGlobals;
import kotlin.text.StringsKt;
import resources.StringResources;

/**
 * A parser class for converting localized strings to cooking styles.
 */
public final class CookingStyleParser {

	/**
	 * The input must be in the current locale's language, since an English label only matches
	 * while English resources are in use.
	 */
	public static CookingStyle parseCookingStyle(String string) {
		MasterbuiltApplication application = AppGlobals.application;
		//Fetch the current Context instance, which will be referenced throughout the duration of this method.
		Context context = AppContext.context();

		//Return the parsed cooking style, given the parameter.
		if (StringsKt.equals(string, context.getString(StringResources.grilled), true)) {
			return CookingStyle.Grilled;
		} else if (StringsKt.equals(string, context.getString(StringResources.smoked), true)) {
			return CookingStyle.Smoked;
		} else if (StringsKt.equals(string, context.getString(StringResources.roasted), true)) {
			return CookingStyle.Roasted;
		} else if (StringsKt.equals(string, context.getString(StringResources.seared), true)) {
			return CookingStyle.Seared;
		} else if (StringsKt.equals(string, context.getString(StringResources.baked), true)) {
			return CookingStyle.Baked;
		} else if (StringsKt.equals(string, context.getString(StringResources.boiled), true)) {
			return CookingStyle.Boiled;
		} else if (StringsKt.equals(string, context.getString(StringResources.braised), true)) {
			return CookingStyle.Braised;
		} else if (StringsKt.equals(string, context.getString(StringResources.fried), true)) {
			return CookingStyle.Fried;
		} else if (StringsKt.equals(string, context.getString(StringResources.steamed), true)) {
			return CookingStyle.Steamed;
		} else if (StringsKt.equals(string, context.getString(StringResources.handcrafted), true)) {
			// Handcrafted is tried last among the named styles, so a label it shared with an
			// earlier style would resolve to that earlier style.
			return CookingStyle.Handcrafted;
		} else {
			// Null, empty or unrecognized text gives Other rather than an error, so every call
			// returns a value.
			return CookingStyle.Other;
		}
	}
}
