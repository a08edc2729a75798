package com.mb.domain.entities.recipes;

import android.content.Context;

import com.google.android.gms.measurement.internal.x;
import com.mb.android.MasterbuiltApplication;
import com.mb.domain.architecture.AppGlobals;
import kotlin.text.s_2;
import resources.StringResources;

/**
 * A parser class for converting localized strings to cook times.
 */
public final class CookTimeParser {

	/**
	 * Matches against fixed English labels, not localized resources, so translated text always
	 * falls to the default. Branches run in order and the first match wins. Unmatched input
	 * returns ZeroToThirtyMin, which looks the same as a real match.
	 */
	public static CookTime parseCookTime(String string) {

		//Return the parsed cook time, given the parameter.
		if (s_2.B(string, "0 - 30 min")) {
			return CookTime.ZeroToThirtyMin;
		} else if (s_2.B(string, "30 - 60 min")) {
			return CookTime.ThirtyToSixtyMin;
		} else if (s_2.B(string, "1 - 2 hours")) {
			return CookTime.OneToTwoHours;
		} else if (s_2.B(string, "3 - 4 hours")) {
			return CookTime.ThreeToFourHours;
		} else if (s_2.B(string, "5 - 6 hours")) {
			return CookTime.FiveToSixHours;
		} else if (s_2.B(string, "6+ hours")) {
			return CookTime.SixPlusHours;
		} else {
			return CookTime.ZeroToThirtyMin;
		}

	}

	/**
	 * Results depend on the current locale's strings, so text saved under another locale falls to
	 * the default. Each resource is looked up only when the earlier branches have not matched.
	 * Unmatched input returns ZeroToThirtyMin.
	 */
	public static CookTime parseLocalizedCookTime(String localizedCookTime) {
		MasterbuiltApplication application = AppGlobals.application;
		//Fetch the current Context instance, which will be referenced throughout the duration of this method.
		Context context = x.b();

		if (s_2.B(localizedCookTime, context.getString(StringResources.zeroToThirtyMin))) {
			return CookTime.ZeroToThirtyMin;
		} else if (s_2.B(localizedCookTime, context.getString(StringResources.thirtyToSixtyMin))) {
			return CookTime.ThirtyToSixtyMin;
		} else if (s_2.B(localizedCookTime, context.getString(StringResources.oneToTwoHours))) {
			return CookTime.OneToTwoHours;
		} else if (s_2.B(localizedCookTime, context.getString(StringResources.threeToFourHours))) {
			return CookTime.ThreeToFourHours;
		} else if (s_2.B(localizedCookTime, context.getString(StringResources.fiveToSixHours))) {
			return CookTime.FiveToSixHours;
		} else if (s_2.B(localizedCookTime, context.getString(StringResources.sixPlusHours))) {
			return CookTime.SixPlusHours;
		} else {
			return CookTime.ZeroToThirtyMin;
		}
	}
}
