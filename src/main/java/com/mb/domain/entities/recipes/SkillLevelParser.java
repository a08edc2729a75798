package com.mb.domain.entities.recipes;

import android.content.Context;

import com.google.android.gms.measurement.internal.AppContext;
import com.mb.android.MasterbuiltApplication;
import com.mb.domain.architecture.AppGlobals;
import kotlin.text.StringsKt;
import resources.StringResources;

/**
 * A parser class for converting localized strings to skill levels.
 */
public final class SkillLevelParser {

	/**
	 * Null, and any number outside 1 to 4, returns Beginner; for example 0 or 5 gives Beginner.
	 * Each check tests for null before unboxing, which keeps a null argument from throwing
	 * NullPointerException.
	 */
	public static SkillLevel skillLevelFromNumber(Integer skillLevel) {
		//noinspection ConstantConditions
		return (skillLevel != null && skillLevel == 1) ?
					SkillLevel.Beginner :
					(skillLevel != null && skillLevel == 2) ?
							SkillLevel.Intermediate :
							(skillLevel != null && skillLevel == 3) ?
									SkillLevel.Advanced :
									((skillLevel != null && skillLevel == 4) ?
											SkillLevel.Master :
											SkillLevel.Beginner);
	}

	/**
	 * Matches against the current locale's strings, first match winning. Unmatched text returns
	 * Beginner, so a Beginner result does not prove the input named that level.
	 */
	public static SkillLevel parseSkillLevel(String string) {
		MasterbuiltApplication application = AppGlobals.application;
		//Fetch the current Context instance, which will be referenced throughout the duration of this method.
		Context context = AppContext.context();

		//Return the parsed skill level, given the parameter.
		if (StringsKt.equals(string, context.getString(StringResources.beginner), true)) {
			return SkillLevel.Beginner;
		} else if (StringsKt.equals(string, context.getString(StringResources.intermediate), true)) {
			return SkillLevel.Intermediate;
		} else if (StringsKt.equals(string, context.getString(StringResources.advanced), true)) {
			return SkillLevel.Advanced;
		} else if (StringsKt.equals(string, context.getString(StringResources.master), true)) {
			return SkillLevel.Master;
		} else {
			return SkillLevel.Beginner;
		}
	}
}
