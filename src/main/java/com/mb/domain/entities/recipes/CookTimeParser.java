/*
 * Turns cook-time text into CookTime values by case-insensitive comparison, checking candidates in
 * a fixed order and returning the first match. parseCookTime compares against fixed English range
 * labels, while parseLocalizedCookTime compares against strings read from the app Context's
 * resources, so its matches follow the current locale. Both return ZeroToThirtyMin for text that
 * matches nothing.
 */
package com.mb.domain.entities.recipes;

import android.content.Context;

import com.google.android.gms.measurement.internal.AppContext;
import com.mb.android.MasterbuiltApplication;
import com.mb.domain.architecture.AppGlobals;
import kotlin.text.StringsKt;
import resources.StringResources;

/**
 * A parser class for converting localized strings to cook times.
 */
public final class CookTimeParser {

	/**
	 * Matches whole labels ignoring case: "1 - 2 HOURS" gives OneToTwoHours, while "2 hours"
	 * matches nothing and falls through to the default.
	 */
	public static CookTime parseCookTime(String string) {

		//Return the parsed cook time, given the parameter.
		if (StringsKt.equals(string, "0 - 30 min", true)) {
			return CookTime.ZeroToThirtyMin;
		} else if (StringsKt.equals(string, "30 - 60 min", true)) {
			return CookTime.ThirtyToSixtyMin;
		} else if (StringsKt.equals(string, "1 - 2 hours", true)) {
			return CookTime.OneToTwoHours;
		} else if (StringsKt.equals(string, "3 - 4 hours", true)) {
			return CookTime.ThreeToFourHours;
		} else if (StringsKt.equals(string, "5 - 6 hours", true)) {
			return CookTime.FiveToSixHours;
		} else if (StringsKt.equals(string, "6+ hours", true)) {
			return CookTime.SixPlusHours;
		} else {
			// ZeroToThirtyMin doubles as the fallback, so null or unknown input cannot be told
			// apart from a real zero-to-thirty label.
			return CookTime.ZeroToThirtyMin;
		}

	}

	public static CookTime parseLocalizedCookTime(String localizedCookTime) {
		MasterbuiltApplication application = AppGlobals.application;
		//Fetch the current Context instance, which will be referenced throughout the duration of this method.
		Context context = AppContext.context();

		// Each comparison reads its resource string anew through the Context fetched above, and
		// the first equal label wins.
		if (StringsKt.equals(localizedCookTime, context.getString(StringResources.zeroToThirtyMin), true)) {
			return CookTime.ZeroToThirtyMin;
		} else if (StringsKt.equals(localizedCookTime, context.getString(StringResources.thirtyToSixtyMin), true)) {
			return CookTime.ThirtyToSixtyMin;
		} else if (StringsKt.equals(localizedCookTime, context.getString(StringResources.oneToTwoHours), true)) {
			return CookTime.OneToTwoHours;
		} else if (StringsKt.equals(localizedCookTime, context.getString(StringResources.threeToFourHours), true)) {
			return CookTime.ThreeToFourHours;
		} else if (StringsKt.equals(localizedCookTime, context.getString(StringResources.fiveToSixHours), true)) {
			return CookTime.FiveToSixHours;
		} else if (StringsKt.equals(localizedCookTime, context.getString(StringResources.sixPlusHours), true)) {
			return CookTime.SixPlusHours;
		} else {
			return CookTime.ZeroToThirtyMin;
		}
	}
}
