package com.mb.domain.entities.recipes;

import android.content.Context;

import com.google.android.gms.measurement.internal.x;
import com.mb.android.MasterbuiltApplication;
import com.mb.domain.architecture.AppGlobals;
import kotlin.text.s_2;
import resources.StringResources;

/**
 * A parser class for converting localized strings to cooking styles.
 */
public final class CookingStyleParser {

	/**
	 * Matches against the current locale's strings, so text from another locale returns Other.
	 * Branches run in order and the first match wins; if two resources share the same text, the
	 * earlier style is returned. Other has no resource check of its own and is returned for
	 * anything unmatched.
	 */
	public static CookingStyle parseCookingStyle(String string) {
		MasterbuiltApplication application = AppGlobals.application;
		//Fetch the current Context instance, which will be referenced throughout the duration of this method.
		Context context = x.b();

		//Return the parsed cooking style, given the parameter.
		if (s_2.B(string, context.getString(StringResources.grilled))) {
			return CookingStyle.Grilled;
		} else if (s_2.B(string, context.getString(StringResources.smoked))) {
			return CookingStyle.Smoked;
		} else if (s_2.B(string, context.getString(StringResources.roasted))) {
			return CookingStyle.Roasted;
		} else if (s_2.B(string, context.getString(StringResources.seared))) {
			return CookingStyle.Seared;
		} else if (s_2.B(string, context.getString(StringResources.baked))) {
			return CookingStyle.Baked;
		} else if (s_2.B(string, context.getString(StringResources.boiled))) {
			return CookingStyle.Boiled;
		} else if (s_2.B(string, context.getString(StringResources.braised))) {
			return CookingStyle.Braised;
		} else if (s_2.B(string, context.getString(StringResources.fried))) {
			return CookingStyle.Fried;
		} else if (s_2.B(string, context.getString(StringResources.steamed))) {
			return CookingStyle.Steamed;
		} else if (s_2.B(string, context.getString(StringResources.handcrafted))) {
			return CookingStyle.Handcrafted;
		} else {
			return CookingStyle.Other;
		}
	}
}
