/*
 * Ordinal lookup for SkillLevel: Beginner, Intermediate, Advanced and Master map to 1 through 4 in
 * that order, and any other level keeps the array default of 0. A constant missing at run time is
 * skipped without failing.
 */
package com.mb.android.recipes;

import com.mb.domain.entities.recipes.SkillLevel;

public abstract class SkillLevelSwitchMap {
   public static final int[] $SwitchMap$com$mb$domain$entities$recipes$SkillLevel;

   static {
      int[] mapping = new int[SkillLevel.values().length];
      try {
         mapping[SkillLevel.Beginner.ordinal()] = 1;
      } catch (NoSuchFieldError ignored) {}
      try {
         mapping[SkillLevel.Intermediate.ordinal()] = 2;
      } catch (NoSuchFieldError ignored) {}
      try {
         mapping[SkillLevel.Advanced.ordinal()] = 3;
      } catch (NoSuchFieldError ignored) {}
      try {
         mapping[SkillLevel.Master.ordinal()] = 4;
      } catch (NoSuchFieldError ignored) {}
      $SwitchMap$com$mb$domain$entities$recipes$SkillLevel = mapping;
   }
}
