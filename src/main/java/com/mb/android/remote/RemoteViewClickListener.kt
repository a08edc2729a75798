/*
 * Handles clicks for three screens, picking behaviour by kind and casting fragment and data to
 * match. Kind 0 drives the step-by-step temperature picker of RemoteSetTempFragment, kind 1 asks
 * to open an error link from ErrorInfoFragment, and any other kind opens the error sheet from
 * RemoteFragment. In kind 0 the fragment's temperatureType selects the step. The protein and cut
 * steps store picker indexes in pickerHeight and pickerSpacing for the next click, rebuild the
 * next picker, and post a TempSlideRunnable to slide the next container in. Final choices leave
 * through fragment results followed by navigateUp.
 */
package com.mb.android.remote

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.mb.android.R
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.products.ErrorEntity
import app.log.LogRouter
import com.mb.domain.entities.meatProbeTemperatures.Cook
import com.mb.domain.entities.meatProbeTemperatures.Temperatures
import picker.TempPickerItem

/**
 * kind must agree with the runtime types or the casts throw: 0 needs RemoteSetTempFragment with
 * Temperatures, 1 needs ErrorInfoFragment with ErrorEntity, and anything else needs RemoteFragment
 * with ErrorEntity.
 */
class RemoteViewClickListener(
    private val fragment: Fragment,
    private val data: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val i = fragment as RemoteSetTempFragment
                val mainHandler = i.mainHandler
                // Shadows the constructor's data with its typed form; only branches 3 to 5 read
                // it.
                val data = data as Temperatures
                // Dispatches on the enum ordinal, so branch numbers follow the declaration order
                // of the enum constants; branches 3, 4 and 5 reassign temperatureType, so the next
                // click is dispatched on the new value.
                when (i.temperatureType.ordinal) {
                    0 -> {
                        // A null middle index means nothing is centred; the click then sends no
                        // result and the screen stays open.
                        val center = i.binding!!.remoteTempPicker.middleIndex
                        if (center != null) {
                            // The temperature picker has two padding items in front of the values
                            val centerBeforeOffset = center - 2
                            // With the picker centred on position 5, this reads temperatures[3].
                            val temp =
                                (i.binding!!.remoteTempPicker.adapter as TemperaturePickerAdapter).temperatures[centerBeforeOffset]
                            i.parentFragmentManager.setFragmentResult("set_temp_result",
                                bundleOf("temp_set" to temp))
                            i.navController.navigateUp()
                        }
                    }
                    1 -> {
                        i.binding!!.remoteGriddlePicker.middleIndex?.let {
                            // The index is shifted by 4, so middleIndex 4 reads modes[0]; the item
                            // must be a GriddleRangeItem or the cast throws.
                            val item = (i.binding!!.remoteGriddlePicker.adapter as AccessoryModeAdapter).modes[it - 4]
                            val griddleMode =  (item as TempPickerItem.GriddleRangeItem).rangeModel
                            i.parentFragmentManager.setFragmentResult("set_griddle_temp_result",
                                bundleOf("temp_set" to griddleMode.value)
                            )
                            i.navController.navigateUp()
                        }
                    }
                    2 -> {
                        // Both pickers are read. If both report a middle index, two results go out
                        // under the same key, the cook picker's last. Each carries the probe
                        // position from the navigation args and the current selection label.
                        i.binding!!.remoteTempPicker.middleIndex?.let {
                            val centerBeforeOffset = it - 2
                            val temp = (i.binding!!.remoteTempPicker.adapter as TemperaturePickerAdapter).temperatures[centerBeforeOffset]
                            i.parentFragmentManager.setFragmentResult("set_meat_probe_temp_result",
                                bundleOf(
                                    "temp_set" to temp,
                                    "meat_probe_position" to i.args.meatProbePosition,
                                    "meat_probe_selection" to i.binding!!.txtSelection.text.toString()
                                )
                            )
                        }
                        i.binding!!.probeCookPicker.middleIndex?.let {
                            // cooks is the unit-filtered list built in branch 5, read with the
                            // same offset of 4.
                            val cookingItem = (i.binding!!.probeCookPicker.adapter as CookPickerAdapter).cooks[it - 4]
                            i.parentFragmentManager.setFragmentResult("set_meat_probe_temp_result", bundleOf(
                                "temp_set" to cookingItem.temperature,
                                "meat_probe_position" to i.args.meatProbePosition,
                                "meat_probe_selection" to i.binding!!.txtSelection.text.toString()
                            ))
                        }
                        // Unlike branches 0 and 1, this leaves the screen even when neither picker
                        // had a middle index and no result was sent.
                        i.navController.navigateUp()
                    }
                    3 -> {
                        // After 200 ms, TempSlideRunnable kind 0 hides the temperature picker and
                        // slides the protein container in.
                        i.setProteinPicker(data.proteinTemperatures)
                        i.temperatureType = TemperatureType.MEAT_PROBE_CUT_TEMP
                        mainHandler?.postDelayed(TempSlideRunnable(i, 0), 200)
                    }
                    4 -> {
                        // Set before the picker is read, so it changes even when probePicker has
                        // no middle index.
                        i.temperatureType = TemperatureType.MEAT_PROBE_COOK_TEMP
                        i.binding!!.probePicker.middleIndex?.let {
                            // pickerHeight keeps the protein index. Branch 5 reuses it to index
                            // data.proteinTemperatures, so the protein list and data.proteinTemperatures must stay in the same
                            // order.
                            i.pickerHeight = it - 4
                            // Well done is recognised by comparing the protein's displayed name
                            // with the localised string. It skips the cut and cook steps and goes
                            // straight to the temperature picker.
                            if ((i.binding!!.probePicker.adapter as ProteinPickerAdapter).proteins[i.pickerHeight].name ==  i.resources.getString(R.string.cmn_cooked_well_done)) {
                                i.temperatureType = TemperatureType.MEAT_PROBE_TEMP
                                // A positive targetTemp from the arguments seeds the picker;
                                // otherwise a fixed starting value is chosen by unit.
                                if(i.args.targetTemp > 0) {
                                    i.binding!!.containerTempPicker.visibility = View.VISIBLE
                                    i.setTempPicker(i.args.targetTemp)
                                } else if (i.args.isFahrenheit) {
                                    i.setTempPicker(145)
                                } else if (!i.args.isFahrenheit) {
                                    i.setTempPicker(60)
                                }
                                // After 500 ms, TempSlideRunnable kind 1 swaps the protein
                                // container for the temperature picker.
                                mainHandler?.postDelayed(TempSlideRunnable(i, 1), 500)
                            } else {
                                // The label starts as the protein name; branch 5 appends the cut
                                // name.
                                i.binding!!.txtSelection.text = data.proteinTemperatures[i.pickerHeight].name
                                i.binding!!.probeCutPicker.apply {
                                    numberOfPaddingItems = 8
                                    // Item width is the picker width split by the padding count,
                                    // for example pickerWidth 800 gives 100 per cut item.
                                    val temperatureItemWidth = i.pickerWidth / numberOfPaddingItems
                                    adapter = CutPickerAdapter(data.proteinTemperatures[i.pickerHeight].cuts,
                                        temperatureItemWidth) { }
                                    onMiddleIndexSelected = { position ->
                                        scrollToPosition(position)
                                    }
                                    // Resets to the start before RecyclerPickerRunnable is posted
                                    // 10 ms later on the main looper.
                                    scrollToPosition(0)
                                    Handler(Looper.getMainLooper()).postDelayed(RecyclerPickerRunnable(this, 4), 10)
                                }
                                // After 200 ms, TempSlideRunnable kind 2 swaps the protein
                                // container for the cut container.
                                mainHandler?.postDelayed(TempSlideRunnable(i, 2), 200)
                            }
                        }
                    }
                    5 -> {
                        i.temperatureType = TemperatureType.MEAT_PROBE_TEMP
                        i.binding!!.probeCutPicker.middleIndex?.let {
                            // pickerSpacing keeps the cut index within the chosen protein;
                            // middleIndex 6 gives 2.
                            i.pickerSpacing = it - 4
                            i.binding!!.txtSelection.text =
                                data.proteinTemperatures[i.pickerHeight].name + " - " + data.proteinTemperatures[i.pickerHeight].cuts[i.pickerSpacing].name
                            // Only the cooks matching the selected temperature unit are shown
                            val cooksList = ArrayList<Cook>()
                            // If no cook matches the unit, the cook picker gets an empty list.
                            data.proteinTemperatures[i.pickerHeight].cuts[i.pickerSpacing].cooks.forEach { cook ->
                                if (cook.isFahrenheit == i.args.isFahrenheit) {
                                    cooksList.add(cook)
                                }
                            }

                            i.binding!!.probeCookPicker.apply {
                                numberOfPaddingItems = 8
                                val cookTempItemWidth = i.pickerWidth / numberOfPaddingItems
                                adapter = CookPickerAdapter(cooksList, cookTempItemWidth) { }
                                onMiddleIndexSelected = { position ->
                                    scrollToPosition(position)
                                }
                                scrollToPosition(0)
                                Handler(Looper.getMainLooper()).postDelayed(RecyclerPickerRunnable(this, 3), 10)
                            }
                            // After 200 ms, TempSlideRunnable's fallback branch swaps the cut
                            // container for the cook container.
                            mainHandler?.postDelayed(TempSlideRunnable(i, 3), 200)
                        }
                    }
                    else -> {
                    }
                }
            }
            1 -> {
                (fragment as ErrorInfoFragment).parentFragmentManager.setFragmentResult(
                    "openErrorLink", bundleOf("url" to (data as ErrorEntity).url, "page_title" to fragment.error?.name))
            }
            else -> {
                val error = data as ErrorEntity
                (fragment as RemoteFragment).viewModel.logEvent("device_error", bundleOf("error_code" to error.code), AnalyticsTarget.GA)
                LogRouter.log("RemoteFragment", "Error sheet")
                val bundle = bundleOf("errorArg" to error)
                // Listeners are registered before the sheet is committed and are tied to the view
                // lifecycle, so they go away with the view; registering a key again replaces the
                // earlier listener for it.
                fragment.childFragmentManager.setFragmentResultListener("closeErrorSheet", fragment.viewLifecycleOwner, RemoteResultListener(fragment, 5))
                fragment.childFragmentManager.setFragmentResultListener("openErrorLink", fragment.viewLifecycleOwner, RemoteResultListener(fragment, 6))
                fragment.childFragmentManager.commit {
                    // replace swaps out whatever fragment the bottom sheet layout holds.
                    // bottomSheet and its layout must be non-null here or the click throws.
                    replace(fragment.bottomSheet!!.mBottomSheetLayout!!.id, ErrorInfoFragment::class.java, bundle, "ErrorInfoFragment")
                }
                fragment.expandBottomSheet()
            }
        }
    }
}
