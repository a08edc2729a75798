/*
 * Builds the nested menu for a cooking-temperature picker from constant tables. Temperature maps
 * become lists of CookTempItem, those lists are attached to CutItem entries for each cut, and the
 * cut lists are attached to MeatItem entries, all wrapped in one TempPickerSection. buildMenu
 * works in three fixed phases: it fills every temperature list from the companion maps, then pairs
 * lists with cuts by walking the cut id lists, then pairs cut lists with meat types by walking
 * MEAT_TYPES. Every visible name is looked up through the supplied Context with getString on a
 * string resource id. The companion also holds a volatile instance slot and a replaceable factory,
 * neither of which buildMenu touches.
 */
package com.mb.data.datasources.temperatures

import android.content.Context
import picker.TempPickerItem.CookTempItem
import picker.TempPickerItem.CutItem
import picker.TempPickerItem.MeatItem
import picker.TempPickerItem.TempPickerSection
import com.mb.android.R.string as TemperatureConstants

/**
 * Keeps only the Context used to resolve strings and holds no other state, so every buildMenu call
 * starts from scratch and returns a new tree of new lists.
 */
class TemperaturesDataSource(val context: Context) {

    /**
     * Returns one TempPickerSection whose items are MeatItems in MEAT_TYPES order. Each MeatItem
     * carries CutItems in the order of its cut id list, and each CutItem carries CookTempItems in
     * map declaration order. getString is called once per labelled temperature, once per cut and
     * once per meat type, so the Context must be able to resolve every id these tables use.
     */
    fun buildMenu(): TempPickerSection {
        // Thirty-three temperature lists, each handed to exactly one cut branch further down.
        // Every list is filled by two forEach calls, and the call passing true always runs before
        // the call passing false, so within any list the true-flagged items precede the
        // false-flagged ones. Which cut a list ends up under is decided only by the when branches
        // below, not by these variable names.
        val beefSteakList = ArrayList<CookTempItem>()
        val beefBrisketList = ArrayList<CookTempItem>()
        val beefRibeyeList = ArrayList<CookTempItem>()
        val porkChopList = ArrayList<CookTempItem>()
        val lambList = ArrayList<CookTempItem>()
        val tunaList = ArrayList<CookTempItem>()
        val swordfishList = ArrayList<CookTempItem>()
        val fishMiscList = ArrayList<CookTempItem>()
        val beefGroundList = ArrayList<CookTempItem>()
        val porkBrisketList = ArrayList<CookTempItem>()
        val porkChopWholeList = ArrayList<CookTempItem>()
        val porkHamList = ArrayList<CookTempItem>()
        val lambLoinList = ArrayList<CookTempItem>()
        val lambLegList = ArrayList<CookTempItem>()
        val lambShoulderList = ArrayList<CookTempItem>()
        val lambShankList = ArrayList<CookTempItem>()
        val lambSirloinList = ArrayList<CookTempItem>()
        val porkTenderloinList = ArrayList<CookTempItem>()
        val poultryChickenList = ArrayList<CookTempItem>()
        val poultryTurkeyList = ArrayList<CookTempItem>()
        val beefShankList = ArrayList<CookTempItem>()
        val porkShoulderList = ArrayList<CookTempItem>()
        val porkLoinList = ArrayList<CookTempItem>()
        val porkMiscList = ArrayList<CookTempItem>()
        val lambMiscList = ArrayList<CookTempItem>()
        val poultryBreastTermList = ArrayList<CookTempItem>()
        val poultryThighList = ArrayList<CookTempItem>()
        val poultryDuckList = ArrayList<CookTempItem>()
        val salmonTermList = ArrayList<CookTempItem>()
        val tunaTermList = ArrayList<CookTempItem>()
        val swordfishTermList = ArrayList<CookTempItem>()
        val halibutTermList = ArrayList<CookTempItem>()
        val mahiTermList = ArrayList<CookTempItem>()
        // Cut lists, one per meat group: array0 is filled by the BEEF_CUTS loop, array1 by
        // PORK_CUTS, array2 by LAMB_CUTS, array3 by POULTRY_CUTS and array4 by FISH_CUTS. The
        // meat-type loop at the end pairs each array with its MeatItem.
        val array0 = ArrayList<CutItem>()
        val array1 = ArrayList<CutItem>()
        val array2 = ArrayList<CutItem>()
        val array3 = ArrayList<CutItem>()
        val array4 = ArrayList<CutItem>()

        // Keyed maps carry a doneness label resource; the others only carry the temperature.
        STEAK_TEMPS_F.forEach { (cookName, temp) ->
            beefSteakList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        // Maps keyed by 0, 1 and 2 have their key discarded with an underscore and get an empty
        // label. If the underscore were replaced by a name that is passed to getString, a small
        // integer that is not a string resource id would reach getString, which throws
        // Resources.NotFoundException for an unknown id.
        SMOKER_TEMPS_F.forEach { (_, temp) ->
            beefBrisketList.add(CookTempItem(temp, "", true))
        }
        // mapOf with several pairs iterates in declaration order, so the labelled items come out
        // in the order the table lists them. For this table that gives 120, 130, 135, 145, 155.
        ROAST_TEMPS_F.forEach { (cookName, temp) ->
            beefRibeyeList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        PORK_TEMPS_F.forEach { (cookName, temp) ->
            porkChopList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        LAMB_TEMPS_F.forEach { (cookName, temp) ->
            lambList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        TUNA_TEMPS_F.forEach { (cookName, temp) ->
            tunaList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        SWORDFISH_TEMPS_F.forEach { (cookName, temp) ->
            swordfishList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        HALIBUT_TEMPS_F.forEach { (cookName, temp) ->
            fishMiscList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        DRYING_TEMPS_F.forEach { (_, temp) ->
            beefShankList.add(CookTempItem(temp, "", true))
        }
        GROUND_WELL_DONE_F.forEach { (_, temp) ->
            beefGroundList.add(CookTempItem(temp, "", true))
        }
        // From here to the ground-beef call, each of the ten lists filled above receives its
        // second batch, flagged false. For example, beefSteakList ends with ten items: 125, 135,
        // 145, 150 and 160 flagged true, then 52, 57, 63, 66 and 71 flagged false. Each item keeps
        // the label of its own doneness key.
        STEAK_TEMPS_C.forEach { (cookName, temp) ->
            beefSteakList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        SMOKER_TEMPS_C.forEach { (_, temp) ->
            beefBrisketList.add(CookTempItem(temp, "", false))
        }
        ROAST_TEMPS_C.forEach { (cookName, temp) ->
            beefRibeyeList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        PORK_TEMPS_C.forEach { (cookName, temp) ->
            porkChopList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        LAMB_TEMPS_C.forEach { (cookName, temp) ->
            lambList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        TUNA_TEMPS_C.forEach { (cookName, temp) ->
            tunaList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        SWORDFISH_TEMPS_C.forEach { (cookName, temp) ->
            swordfishList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        MAHI_TEMPS_F.forEach { (cookName, temp) ->
            fishMiscList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        DRYING_TEMPS_C.forEach { (_, temp) ->
            beefShankList.add(CookTempItem(temp, "", false))
        }
        GROUND_WELL_DONE_C.forEach { (_, temp) ->
            beefGroundList.add(CookTempItem(temp, "", false))
        }
        // From here on, each list is filled by an adjacent pair of calls, a true batch and then a
        // false batch. A one-pair map such as CUT_RIB_F adds exactly one item, so
        // porkChopWholeList holds two items: 145 flagged true, then 63 flagged false.
        CUT_RIB_F.forEach { (_, temp) ->
            porkChopWholeList.add(CookTempItem(temp, "", true))
        }
        CUT_RIB_C.forEach { (_, temp) ->
            porkChopWholeList.add(CookTempItem(temp, "", false))
        }
        // Both batches here carry labels, so porkHamList gets six labelled items. The first three
        // are the UNCOOKED_TEMPS_F values flagged true, and the last three are the COOKED_TEMPS_F
        // values flagged false. The two maps share the same three keys, so each label appears
        // twice.
        UNCOOKED_TEMPS_F.forEach { (cookName, temp) ->
            porkHamList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        COOKED_TEMPS_F.forEach { (cookName, temp) ->
            porkHamList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        // Index-keyed batches: porkShoulderList gets three unlabelled items, 195, 200 and 205
        // flagged true, followed by 91, 93 and 96 flagged false.
        UNCOOKED_SEAFOOD_TEMPS_F.forEach { (_, temp) ->
            porkShoulderList.add(CookTempItem(temp, "", true))
        }
        COOKED_SEAFOOD_TEMPS_F.forEach { (_, temp) ->
            porkShoulderList.add(CookTempItem(temp, "", false))
        }
        VEAL_TEMPS_F.forEach { (_, temp) ->
            porkLoinList.add(CookTempItem(temp, "", true))
        }
        VEAL_TEMPS_C.forEach { (_, temp) ->
            porkLoinList.add(CookTempItem(temp, "", false))
        }
        GAME_TEMPS_F.forEach { (_, temp) ->
            porkTenderloinList.add(CookTempItem(temp, "", true))
        }
        GAME_TEMPS_C.forEach { (_, temp) ->
            porkTenderloinList.add(CookTempItem(temp, "", false))
        }
        EGG_TEMPS_F.forEach { (_, temp) ->
            porkBrisketList.add(CookTempItem(temp, "", true))
        }
        EGG_TEMPS_C.forEach { (_, temp) ->
            porkBrisketList.add(CookTempItem(temp, "", false))
        }
        MISC_TEMPS_F.forEach { (_, temp) ->
            porkMiscList.add(CookTempItem(temp, "", true))
        }
        MISC_TEMPS_C.forEach { (_, temp) ->
            porkMiscList.add(CookTempItem(temp, "", false))
        }
        // Every poultry list from here to the duck pair gets exactly two unlabelled items, because
        // each table it reads holds a single pair. For example, poultryBreastTermList gets 165
        // flagged true and then 74 flagged false.
        BRISKET_TEMPS_F.forEach { (_, temp) ->
            poultryBreastTermList.add(CookTempItem(temp, "", true))
        }
        BRISKET_TEMPS_C.forEach { (_, temp) ->
            poultryBreastTermList.add(CookTempItem(temp, "", false))
        }
        TENDERLOIN_TEMPS_F.forEach { (_, temp) ->
            poultryThighList.add(CookTempItem(temp, "", true))
        }
        TENDERLOIN_TEMPS_C.forEach { (_, temp) ->
            poultryThighList.add(CookTempItem(temp, "", false))
        }
        CHOP_TEMPS_F.forEach { (_, temp) ->
            poultryChickenList.add(CookTempItem(temp, "", true))
        }
        CHOP_TEMPS_C.forEach { (_, temp) ->
            poultryChickenList.add(CookTempItem(temp, "", false))
        }
        HAM_TEMPS_F.forEach { (_, temp) ->
            poultryTurkeyList.add(CookTempItem(temp, "", true))
        }
        HAM_TEMPS_C.forEach { (_, temp) ->
            poultryTurkeyList.add(CookTempItem(temp, "", false))
        }
        SHOULDER_TEMPS_F.forEach { (_, temp) ->
            poultryDuckList.add(CookTempItem(temp, "", true))
        }
        SHOULDER_TEMPS_C.forEach { (_, temp) ->
            poultryDuckList.add(CookTempItem(temp, "", false))
        }
        // These lamb lists read tables keyed by doneness resource ids, so their items get resolved
        // labels. lambLoinList ends with six items: 135, 150 and 160 flagged true, then 57, 66 and
        // 71 flagged false.
        RESTING_TEMPS_F.forEach { (cookName, temp) ->
            lambLoinList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        RESTING_TEMPS_C.forEach { (cookName, temp) ->
            lambLoinList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        LEFTOVER_TEMPS_F.forEach { (cookName, temp) ->
            lambLegList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        LEFTOVER_TEMPS_C.forEach { (cookName, temp) ->
            lambLegList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        FROZEN_TEMPS_F.forEach { (cookName, temp) ->
            lambShoulderList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        FROZEN_TEMPS_C.forEach { (cookName, temp) ->
            lambShoulderList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        // SAUSAGE and CUT_FLAT are single-pair, index-keyed tables. lambShankList and lambMiscList
        // each get one unlabelled true item and one unlabelled false item.
        SAUSAGE_TEMPS_F.forEach { (_, temp) ->
            lambShankList.add(CookTempItem(temp, "", true))
        }
        SAUSAGE_TEMPS_C.forEach { (_, temp) ->
            lambShankList.add(CookTempItem(temp, "", false))
        }
        SEAFOOD_TEMPS_F.forEach { (cookName, temp) ->
            lambSirloinList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        SEAFOOD_TEMPS_C.forEach { (cookName, temp) ->
            lambSirloinList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        CUT_FLAT_F.forEach { (_, temp) ->
            lambMiscList.add(CookTempItem(temp, "", true))
        }
        CUT_FLAT_C.forEach { (_, temp) ->
            lambMiscList.add(CookTempItem(temp, "", false))
        }
        // For fish, the salmon, tuna, swordfish and halibut lists receive labelled batches.
        // mahiTermList is the only fish list filled without labels, getting one item from each
        // DUCK table.
        SALMON_TEMPS_F.forEach { (cookName, temp) ->
            salmonTermList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        SALMON_TEMPS_C.forEach { (cookName, temp) ->
            salmonTermList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        SWORDFISH_ALT_TEMPS_F.forEach { (cookName, temp) ->
            tunaTermList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        SHANK_TEMPS_F.forEach { (cookName, temp) ->
            tunaTermList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        CHICKEN_TEMPS_F.forEach { (cookName, temp) ->
            swordfishTermList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        CHICKEN_TEMPS_C.forEach { (cookName, temp) ->
            swordfishTermList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        TURKEY_TEMPS_F.forEach { (cookName, temp) ->
            halibutTermList.add(CookTempItem(temp, context.getString(cookName), true))
        }
        TURKEY_TEMPS_C.forEach { (cookName, temp) ->
            halibutTermList.add(CookTempItem(temp, context.getString(cookName), false))
        }
        DUCK_TEMPS_F.forEach { (_, temp) ->
            mahiTermList.add(CookTempItem(temp, "", true))
        }
        DUCK_TEMPS_C.forEach { (_, temp) ->
            mahiTermList.add(CookTempItem(temp, "", false))
        }

        // Iterates a copy of BEEF_CUTS, so the CutItems in array0 follow that list's order. The
        // when has no else branch: an id with no matching branch is skipped silently, and an id
        // listed twice would add two CutItems that share one temperature list instance.
        val beefCutsList = ArrayList(BEEF_CUTS)
        beefCutsList.forEach { beefCut : Int ->
            when (beefCut) {
                // The branch constant is also the id passed to getString, so the cut name
                // displayed is whatever that string resource resolves to in the given Context.
                TemperatureConstants.temp_cut_steak -> {
                    array0.add(CutItem(context.getString(beefCut), beefSteakList))
                }
                TemperatureConstants.temp_cut_brisket -> {
                    array0.add(CutItem(context.getString(beefCut), beefBrisketList))
                }
                TemperatureConstants.temp_cut_ribeye -> {
                    array0.add(CutItem(context.getString(beefCut), beefRibeyeList))
                }
                TemperatureConstants.temp_cut_chuck -> {
                    array0.add(CutItem(context.getString(beefCut), porkChopList))
                }
                TemperatureConstants.temp_cut_sirloin -> {
                    array0.add(CutItem(context.getString(beefCut), lambList))
                }
                TemperatureConstants.temp_cut_tbone -> {
                    array0.add(CutItem(context.getString(beefCut), tunaList))
                }
                TemperatureConstants.temp_cut_tenderloin -> {
                    array0.add(CutItem(context.getString(beefCut), swordfishList))
                }
                TemperatureConstants.temp_cut_roast -> {
                    array0.add(CutItem(context.getString(beefCut), fishMiscList))
                }
                // beefShankList holds the unlabelled DRYING batches: 200, 205 and 210 flagged
                // true, then 93, 96 and 99 flagged false.
                TemperatureConstants.temp_cut_shank -> {
                    array0.add(CutItem(context.getString(beefCut), beefShankList))
                }
                // beefGroundList holds two unlabelled items, 160 flagged true and 71 flagged
                // false.
                TemperatureConstants.temp_cut_ground -> {
                    array0.add(CutItem(context.getString(beefCut), beefGroundList))
                }
            }
        }

        // Ids such as temp_cut_tenderloin, temp_cut_brisket and temp_cut_ground also appear in
        // BEEF_CUTS. Each loop has its own when, so the same id selects a different temperature
        // list here than it does in the beef loop.
        val porkCutsList = ArrayList(PORK_CUTS)
        porkCutsList.forEach { porkCut : Int ->
            when (porkCut) {
                TemperatureConstants.temp_cut_chop -> {
                    array1.add(CutItem(context.getString(porkCut), porkChopWholeList))
                }
                TemperatureConstants.temp_cut_ham -> {
                    array1.add(CutItem(context.getString(porkCut), porkHamList))
                }
                TemperatureConstants.temp_cut_shoulder -> {
                    array1.add(CutItem(context.getString(porkCut), porkShoulderList))
                }
                TemperatureConstants.temp_cut_loin -> {
                    array1.add(CutItem(context.getString(porkCut), porkLoinList))
                }
                // This is the same resource id as the beef tenderloin branch, but here it selects
                // porkTenderloinList, which holds 145 flagged true and 63 flagged false.
                TemperatureConstants.temp_cut_tenderloin -> {
                    array1.add(CutItem(context.getString(porkCut), porkTenderloinList))
                }
                TemperatureConstants.temp_cut_brisket -> {
                    array1.add(CutItem(context.getString(porkCut), porkBrisketList))
                }
                TemperatureConstants.temp_cut_ground -> {
                    array1.add(CutItem(context.getString(porkCut), porkMiscList))
                }
            }
        }

        // The lamb loop fills array2, yet the lamb MeatItem comes after poultry in MEAT_TYPES. The
        // array numbering therefore does not match the order in which meat types appear.
        val lambCutsList = ArrayList(LAMB_CUTS)
        lambCutsList.forEach { lambCut : Int ->
            when (lambCut) {
                TemperatureConstants.temp_cut_loin -> {
                    array2.add(CutItem(context.getString(lambCut), lambLoinList))
                }
                TemperatureConstants.temp_cut_leg -> {
                    array2.add(CutItem(context.getString(lambCut), lambLegList))
                }
                TemperatureConstants.temp_cut_shoulder -> {
                    array2.add(CutItem(context.getString(lambCut), lambShoulderList))
                }
                TemperatureConstants.temp_cut_shank -> {
                    array2.add(CutItem(context.getString(lambCut), lambShankList))
                }
                TemperatureConstants.temp_cut_sirloin -> {
                    array2.add(CutItem(context.getString(lambCut), lambSirloinList))
                }
                TemperatureConstants.temp_cut_ground -> {
                    array2.add(CutItem(context.getString(lambCut), lambMiscList))
                }
            }
        }

        // The poultry loop fills array3. Every list it attaches holds exactly one true item and
        // one false item.
        val poultryCutsList = ArrayList(POULTRY_CUTS)
        poultryCutsList.forEach { poultryCut : Int ->
            when (poultryCut) {
                TemperatureConstants.temp_cut_breast -> {
                    array3.add(CutItem(context.getString(poultryCut), poultryBreastTermList))
                }
                TemperatureConstants.temp_cut_thigh -> {
                    array3.add(CutItem(context.getString(poultryCut), poultryThighList))
                }
                TemperatureConstants.temp_cut_whole_chicken -> {
                    array3.add(CutItem(context.getString(poultryCut), poultryChickenList))
                }
                TemperatureConstants.temp_cut_whole_turkey -> {
                    array3.add(CutItem(context.getString(poultryCut), poultryTurkeyList))
                }
                TemperatureConstants.temp_cut_whole_duck -> {
                    array3.add(CutItem(context.getString(poultryCut), poultryDuckList))
                }
            }
        }

        // The fish loop fills array4, whose order comes from FISH_CUTS: salmon, tuna, swordfish,
        // halibut, mahi.
        val fishCutsList = ArrayList(FISH_CUTS)
        fishCutsList.forEach { fishCut : Int ->
            when (fishCut) {
                TemperatureConstants.temp_cut_salmon -> {
                    array4.add(CutItem(context.getString(fishCut), salmonTermList))
                }
                TemperatureConstants.temp_cut_tuna -> {
                    array4.add(CutItem(context.getString(fishCut), tunaTermList))
                }
                TemperatureConstants.temp_cut_swordfish -> {
                    array4.add(CutItem(context.getString(fishCut), swordfishTermList))
                }
                TemperatureConstants.temp_cut_halibut -> {
                    array4.add(CutItem(context.getString(fishCut), halibutTermList))
                }
                TemperatureConstants.temp_cut_mahi -> {
                    array4.add(CutItem(context.getString(fishCut), mahiTermList))
                }
            }
        }

        // The MeatItems are added in MEAT_TYPES order: beef, pork, poultry, lamb, fish, custom.
        // Poultry is paired with array3 and lamb with array2, so the branch order here does not
        // follow the array numbering.
        val items = ArrayList<MeatItem>()
        val meatTypesList = ArrayList(MEAT_TYPES)
        meatTypesList.forEach {  meatType : Int ->
          when (meatType) {
              TemperatureConstants.temp_beef -> {
                  items.add(MeatItem(context.getString(meatType), array0))
              }
              TemperatureConstants.temp_pork -> {
                  items.add(MeatItem(context.getString(meatType), array1))
              }
              TemperatureConstants.temp_poultry -> {
                  items.add(MeatItem(context.getString(meatType), array3))
              }
              TemperatureConstants.temp_lamb -> {
                  items.add(MeatItem(context.getString(meatType), array2))
              }
              TemperatureConstants.temp_fish -> {
                  items.add(MeatItem(context.getString(meatType), array4))
              }
              // The custom type gets emptyList(), so its MeatItem carries only its name and zero
              // CutItems.
              TemperatureConstants.temp_custom -> {
                  items.add(MeatItem(context.getString(meatType), emptyList()))
              }
          }
        }
        // items is set only after every meat type has been added, so the section receives the
        // complete list.
        val section = TempPickerSection()
        section.items = items

        return section
    }

    /**
     * Holds the lookup tables. They are created once, when the companion object is initialised,
     * and are shared by every instance and every buildMenu call.
     */
    companion object {
        @Volatile
        var instance: TemperaturesDataSource? = null
        /**
         * A nullable factory from Context to a data source, initialised to
         * TemperaturesDataSourceConstructor. Because it is a var it can be replaced or set to
         * null. buildMenu never calls it.
         */
        var creator: ((Context) -> TemperaturesDataSource)? = TemperaturesDataSourceConstructor
        @JvmField
        val STEAK_TEMPS_F = mapOf(TemperatureConstants.temp_rare to 125, TemperatureConstants.temp_med_rare to 135, TemperatureConstants.temp_medium to 145, TemperatureConstants.temp_medium_well to 150, TemperatureConstants.temp_well_done to 160)
        /**
         * Each value is the matching STEAK_TEMPS_F value converted and rounded to the nearest
         * degree. For example, (125 − 32) × 5 / 9 ≈ 51.7 is stored as 52, and 160 gives 71.1,
         * stored as 71.
         */
        @JvmField
        val STEAK_TEMPS_C = mapOf(TemperatureConstants.temp_rare to 52, TemperatureConstants.temp_med_rare to 57, TemperatureConstants.temp_medium to 63, TemperatureConstants.temp_medium_well to 66, TemperatureConstants.temp_well_done to 71)
        /**
         * The keys 0, 1 and 2 only keep the three entries distinct and ordered, and buildMenu
         * discards them. mapOf keeps only the last value for a repeated key, so reusing an index
         * would drop an entry without any error.
         */
        @JvmField
        val SMOKER_TEMPS_F = mapOf(0 to 185, 1 to 195, 2 to 205)
        /**
         * These are the SMOKER_TEMPS_F values converted and rounded: 185 gives 85, 195 gives 90.6,
         * stored as 91, and 205 gives 96.1, stored as 96.
         */
        @JvmField
        val SMOKER_TEMPS_C = mapOf(0 to 85, 1 to 91, 2 to 96)
        @JvmField
        val ROAST_TEMPS_F = mapOf(TemperatureConstants.temp_rare to 120, TemperatureConstants.temp_med_rare to 130, TemperatureConstants.temp_medium to 135, TemperatureConstants.temp_medium_well to 145, TemperatureConstants.temp_well_done to 155)
        /**
         * These are the ROAST_TEMPS_F values converted and rounded: 120 gives 48.9, stored as 49,
         * 130 gives 54.4, stored as 54, and 155 gives 68.3, stored as 68.
         */
        @JvmField
        val ROAST_TEMPS_C = mapOf(TemperatureConstants.temp_rare to 49, TemperatureConstants.temp_med_rare to 54, TemperatureConstants.temp_medium to 57, TemperatureConstants.temp_medium_well to 63, TemperatureConstants.temp_well_done to 68)
        @JvmField
        val PORK_TEMPS_F = mapOf(TemperatureConstants.temp_med_rare to 145, TemperatureConstants.temp_medium to 160, TemperatureConstants.temp_well_done to 170)
        @JvmField
        val PORK_TEMPS_C = mapOf(TemperatureConstants.temp_med_rare to 63, TemperatureConstants.temp_medium to 71, TemperatureConstants.temp_well_done to 77)
        @JvmField
        val LAMB_TEMPS_F = mapOf(TemperatureConstants.temp_rare to 118, TemperatureConstants.temp_med_rare to 125, TemperatureConstants.temp_medium to 136, TemperatureConstants.temp_medium_well to 143, TemperatureConstants.temp_well_done to 154)
        /**
         * These are the LAMB_TEMPS_F values converted and rounded: 118 gives 47.8, stored as 48,
         * 136 gives 57.8, stored as 58, and 143 gives 61.7, stored as 62.
         */
        @JvmField
        val LAMB_TEMPS_C = mapOf(TemperatureConstants.temp_rare to 48, TemperatureConstants.temp_med_rare to 52, TemperatureConstants.temp_medium to 58, TemperatureConstants.temp_medium_well to 62, TemperatureConstants.temp_well_done to 68)
        @JvmField
        val TUNA_TEMPS_F = mapOf(TemperatureConstants.temp_rare to 120, TemperatureConstants.temp_med_rare to 130, TemperatureConstants.temp_medium to 135, TemperatureConstants.temp_medium_well to 145, TemperatureConstants.temp_well_done to 155)
        @JvmField
        val TUNA_TEMPS_C = mapOf(TemperatureConstants.temp_rare to 49, TemperatureConstants.temp_med_rare to 54, TemperatureConstants.temp_medium to 57, TemperatureConstants.temp_medium_well to 63, TemperatureConstants.temp_well_done to 68)
        @JvmField
        val SWORDFISH_TEMPS_F = mapOf(TemperatureConstants.temp_rare to 125, TemperatureConstants.temp_med_rare to 135, TemperatureConstants.temp_medium to 145, TemperatureConstants.temp_medium_well to 155, TemperatureConstants.temp_well_done to 160)
        @JvmField
        val SWORDFISH_TEMPS_C = mapOf(TemperatureConstants.temp_rare to 52, TemperatureConstants.temp_med_rare to 57, TemperatureConstants.temp_medium to 63, TemperatureConstants.temp_medium_well to 68, TemperatureConstants.temp_well_done to 71)
        @JvmField
        val HALIBUT_TEMPS_F = mapOf(TemperatureConstants.temp_med_rare to 145, TemperatureConstants.temp_medium to 160, TemperatureConstants.temp_well_done to 170)
        @JvmField
        val MAHI_TEMPS_F = mapOf(TemperatureConstants.temp_med_rare to 63, TemperatureConstants.temp_medium to 71, TemperatureConstants.temp_well_done to 77)
        @JvmField
        val DRYING_TEMPS_F = mapOf(0 to 200, 1 to 205, 2 to 210)
        /**
         * These are the DRYING_TEMPS_F values converted and rounded: 200 gives 93.3, stored as 93,
         * 205 gives 96.1, stored as 96, and 210 gives 98.9, stored as 99.
         */
        @JvmField
        val DRYING_TEMPS_C = mapOf(0 to 93, 1 to 96, 2 to 99)
        /**
         * mapOf with a single pair yields a one-entry map, so buildMenu adds exactly one item from
         * it.
         */
        @JvmField
        val GROUND_WELL_DONE_F = mapOf(0 to 160)
        @JvmField
        val GROUND_WELL_DONE_C = mapOf(0 to 71)
        @JvmField
        val BRISKET_TEMPS_F = mapOf(0 to 165)
        @JvmField
        val BRISKET_TEMPS_C = mapOf(0 to 74)
        @JvmField
        val TENDERLOIN_TEMPS_F = mapOf(0 to 165)
        @JvmField
        val TENDERLOIN_TEMPS_C = mapOf(0 to 74)
        @JvmField
        val CHOP_TEMPS_F = mapOf(0 to 165)
        @JvmField
        val CHOP_TEMPS_C = mapOf(0 to 74)
        @JvmField
        val HAM_TEMPS_F = mapOf(0 to 165)
        @JvmField
        val HAM_TEMPS_C = mapOf(0 to 74)
        @JvmField
        val SHOULDER_TEMPS_F = mapOf(0 to 145)
        @JvmField
        val SHOULDER_TEMPS_C = mapOf(0 to 63)
        /**
         * The order of this list sets the order of the CutItems under beef. These are public,
         * mutable ArrayLists, but buildMenu iterates a copy of each one. An id added here with no
         * matching branch in the beef loop adds nothing, and a branch whose id is missing here is
         * never reached.
         */
        @JvmField
        val BEEF_CUTS = arrayListOf(TemperatureConstants.temp_cut_steak, TemperatureConstants.temp_cut_brisket, TemperatureConstants.temp_cut_ribeye, TemperatureConstants.temp_cut_chuck, TemperatureConstants.temp_cut_sirloin, TemperatureConstants.temp_cut_tbone, TemperatureConstants.temp_cut_tenderloin, TemperatureConstants.temp_cut_roast, TemperatureConstants.temp_cut_shank, TemperatureConstants.temp_cut_ground)
        @JvmField
        val PORK_CUTS = arrayListOf(TemperatureConstants.temp_cut_chop, TemperatureConstants.temp_cut_ham, TemperatureConstants.temp_cut_shoulder, TemperatureConstants.temp_cut_loin, TemperatureConstants.temp_cut_tenderloin, TemperatureConstants.temp_cut_brisket, TemperatureConstants.temp_cut_ground)
        @JvmField
        val LAMB_CUTS = arrayListOf(TemperatureConstants.temp_cut_loin, TemperatureConstants.temp_cut_leg, TemperatureConstants.temp_cut_shoulder, TemperatureConstants.temp_cut_shank, TemperatureConstants.temp_cut_sirloin, TemperatureConstants.temp_cut_ground)
        @JvmField
        val POULTRY_CUTS = arrayListOf(TemperatureConstants.temp_cut_breast, TemperatureConstants.temp_cut_thigh, TemperatureConstants.temp_cut_whole_chicken, TemperatureConstants.temp_cut_whole_turkey, TemperatureConstants.temp_cut_whole_duck)
        @JvmField
        val FISH_CUTS = arrayListOf(TemperatureConstants.temp_cut_salmon, TemperatureConstants.temp_cut_tuna, TemperatureConstants.temp_cut_swordfish, TemperatureConstants.temp_cut_halibut, TemperatureConstants.temp_cut_mahi)
        /**
         * A three-entry table for salmon. Its Celsius counterpart rounds 125, 135 and 145 to 52,
         * 57 and 63.
         */
        @JvmField
        val SALMON_TEMPS_F = mapOf(TemperatureConstants.temp_rare to 125, TemperatureConstants.temp_med_rare to 135, TemperatureConstants.temp_medium to 145)
        @JvmField
        val SALMON_TEMPS_C = mapOf(TemperatureConstants.temp_rare to 52, TemperatureConstants.temp_med_rare to 57, TemperatureConstants.temp_medium to 63)
        @JvmField
        val SWORDFISH_ALT_TEMPS_F = mapOf(TemperatureConstants.temp_rare to 120, TemperatureConstants.temp_med_rare to 130, TemperatureConstants.temp_medium to 145)
        @JvmField
        val SHANK_TEMPS_F = mapOf(TemperatureConstants.temp_rare to 49, TemperatureConstants.temp_med_rare to 54, TemperatureConstants.temp_medium to 63)
        @JvmField
        val CHICKEN_TEMPS_F = mapOf(TemperatureConstants.temp_medium to 130, TemperatureConstants.temp_medium_well to 135, TemperatureConstants.temp_well_done to 145)
        /**
         * These are the CHICKEN_TEMPS_F values converted and rounded: 130 gives 54.4, stored as
         * 54, 135 gives 57.2, stored as 57, and 145 gives 62.8, stored as 63.
         */
        @JvmField
        val CHICKEN_TEMPS_C = mapOf(TemperatureConstants.temp_medium to 54, TemperatureConstants.temp_medium_well to 57, TemperatureConstants.temp_well_done to 63)
        @JvmField
        val TURKEY_TEMPS_F = mapOf(TemperatureConstants.temp_rare to 120, TemperatureConstants.temp_med_rare to 125, TemperatureConstants.temp_medium to 130)
        /**
         * These are the TURKEY_TEMPS_F values converted and rounded: 120 gives 49, 125 gives 52,
         * and 130 gives 54.
         */
        @JvmField
        val TURKEY_TEMPS_C = mapOf(TemperatureConstants.temp_rare to 49, TemperatureConstants.temp_med_rare to 52, TemperatureConstants.temp_medium to 54)
        @JvmField
        val DUCK_TEMPS_F = mapOf(0 to 137)
        /**
         * 137 °F converts to 58.3, stored as 58.
         */
        @JvmField
        val DUCK_TEMPS_C = mapOf(0 to 58)
        @JvmField
        val RESTING_TEMPS_F = mapOf(TemperatureConstants.temp_med_rare to 135, TemperatureConstants.temp_medium to 150, TemperatureConstants.temp_well_done to 160)
        /**
         * These are the RESTING_TEMPS_F values converted and rounded: 135 gives 57, 150 gives
         * 65.6, stored as 66, and 160 gives 71.
         */
        @JvmField
        val RESTING_TEMPS_C = mapOf(TemperatureConstants.temp_med_rare to 57, TemperatureConstants.temp_medium to 66, TemperatureConstants.temp_well_done to 71)
        @JvmField
        val LEFTOVER_TEMPS_F = mapOf(TemperatureConstants.temp_med_rare to 145, TemperatureConstants.temp_medium to 160, TemperatureConstants.temp_well_done to 170)
        @JvmField
        val LEFTOVER_TEMPS_C = mapOf(TemperatureConstants.temp_med_rare to 63, TemperatureConstants.temp_medium to 71, TemperatureConstants.temp_well_done to 77)
        @JvmField
        val FROZEN_TEMPS_F = mapOf(TemperatureConstants.temp_med_rare to 145, TemperatureConstants.temp_medium to 160, TemperatureConstants.temp_well_done to 170)
        @JvmField
        val FROZEN_TEMPS_C = mapOf(TemperatureConstants.temp_med_rare to 63, TemperatureConstants.temp_medium to 71, TemperatureConstants.temp_well_done to 77)
        @JvmField
        val SAUSAGE_TEMPS_F = mapOf(0 to 160)
        @JvmField
        val SAUSAGE_TEMPS_C = mapOf(0 to 71)
        @JvmField
        val SEAFOOD_TEMPS_F = mapOf(TemperatureConstants.temp_med_rare to 135, TemperatureConstants.temp_medium to 150, TemperatureConstants.temp_well_done to 160)
        @JvmField
        val SEAFOOD_TEMPS_C = mapOf(TemperatureConstants.temp_med_rare to 57, TemperatureConstants.temp_medium to 66, TemperatureConstants.temp_well_done to 71)
        @JvmField
        val CUT_FLAT_F = mapOf(0 to 160)
        @JvmField
        val CUT_FLAT_C = mapOf(0 to 71)
        @JvmField
        val CUT_RIB_F = mapOf(0 to 145)
        @JvmField
        val CUT_RIB_C = mapOf(0 to 63)
        /**
         * The labels come from the temp_uncooked, temp_cooked and temp_leftovers ids. Nothing
         * sorts the entries, so 145 comes before the smaller 140 because declaration order is
         * kept.
         */
        @JvmField
        val UNCOOKED_TEMPS_F = mapOf(TemperatureConstants.temp_uncooked to 145, TemperatureConstants.temp_cooked to 140, TemperatureConstants.temp_leftovers to 165)
        @JvmField
        val COOKED_TEMPS_F = mapOf(TemperatureConstants.temp_uncooked to 63, TemperatureConstants.temp_cooked to 60, TemperatureConstants.temp_leftovers to 74)
        @JvmField
        val UNCOOKED_SEAFOOD_TEMPS_F = mapOf(0 to 195, 1 to 200, 2 to 205)
        @JvmField
        val COOKED_SEAFOOD_TEMPS_F = mapOf(0 to 91, 1 to 93, 2 to 96)
        @JvmField
        val VEAL_TEMPS_F = mapOf(0 to 145)
        @JvmField
        val VEAL_TEMPS_C = mapOf(0 to 63)
        @JvmField
        val GAME_TEMPS_F = mapOf(0 to 145)
        @JvmField
        val GAME_TEMPS_C = mapOf(0 to 63)
        /**
         * Three index-keyed values. EGG_TEMPS_C holds them converted and rounded: 175 gives 79.4,
         * stored as 79, 185 gives 85, and 195 gives 90.6, stored as 91.
         */
        @JvmField
        val EGG_TEMPS_F = mapOf(0 to 175, 1 to 185, 2 to 195)
        @JvmField
        val EGG_TEMPS_C = mapOf(0 to 79, 1 to 85, 2 to 91)
        @JvmField
        val MISC_TEMPS_F = mapOf(0 to 160)
        @JvmField
        val MISC_TEMPS_C = mapOf(0 to 71)

        /**
         * The order of this list sets the order of the MeatItems in the section. temp_custom is
         * the only meat type that buildMenu pairs with an empty cut list.
         */
        @JvmField
        val MEAT_TYPES = arrayListOf(TemperatureConstants.temp_beef, TemperatureConstants.temp_pork, TemperatureConstants.temp_poultry, TemperatureConstants.temp_lamb, TemperatureConstants.temp_fish, TemperatureConstants.temp_custom)
    }
}
