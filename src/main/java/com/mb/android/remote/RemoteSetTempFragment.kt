/*
 * Shows one picker screen for setting a smoker temperature, a griddle range or a meat probe
 * doneness. The navigation arguments choose the mode and the toolbar title. Each non-null emission
 * of the view model's temperatures runs the observer, which shows the matching container and
 * builds that picker's adapter. The same emission binds the confirm button with the latest state.
 * Item widths come from pickerWidth, which is shared by all three picker builders and is read at
 * the moment each picker is built.
 */
package com.mb.android.remote

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.ui.common.RecyclerPicker
import com.mb.domain.entities.device.internalElements.AccessoryMode
import com.mb.android.databinding.FragmentRemoteSetTempBinding
import com.mb.domain.entities.meatProbeTemperatures.Protein
import com.mb.domain.entities.meatProbeTemperatures.Temperatures
import picker.TempPickerItem.GriddleRangeItem

class RemoteSetTempFragment : BaseFragment<RemoteSetTempViewModel>() {
    /**
     * Pending messages on this handler are cleared in onDestroyView.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Divided by each picker's padding item count to get the item width. It stays 0 until
     * something assigns it.
     */
    var pickerWidth = 0
    var pickerHeight = 0
    var pickerSpacing = 0
    lateinit var slideInFromRight: Animation
    lateinit var slideOutFromRight: Animation
    lateinit var layoutListener: RemoteSetTempLayoutListener
    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! here assumes the view
     * still exists.
     */
    var binding: FragmentRemoteSetTempBinding? = null
    /**
     * Overwritten from args in onViewCreated. setProteinPicker switches it to MEAT_PROBE_CUT_TEMP,
     * so on a later emission none of the observer's meat probe branches match and only the confirm
     * button is rebound.
     */
    var temperatureType = TemperatureType.SMOKER_TEMP

    override fun initViewModel() {
        // The view model is scoped to this fragment, not to the activity.
        viewModel = ViewModelProvider(this).get(RemoteSetTempViewModel::class.java)
    }

    val args: RemoteSetTempFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is not attached here because the fragment manager adds it to the container.
        binding = FragmentRemoteSetTempBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        slideInFromRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        slideOutFromRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right)

        // Must be read before the title and the observer below, which both branch on it.
        temperatureType = args.tempType

        val toolbar = binding!!.remoteSetTempToolbar
        toolbar.setNavigationIconWithListener(R.drawable.ic_navigate_back) { navController.navigateUp() }

        when {
            temperatureType === TemperatureType.SMOKER_TEMP -> {
                binding!!.remoteSetTempToolbar.setToolbarTitle(getString(R.string.text_smoker_temp_default_title))
            }

            temperatureType === TemperatureType.GRIDDLE_TEMP -> {
                binding!!.remoteSetTempToolbar.setToolbarTitle(getString(R.string.text_griddle_set_temp_default_title))
            }

            else -> {
                // Covers every type that is neither smoker nor griddle. Probe position 2 gives the
                // probe title, a space, "2", a line break, then the doneness label.
                binding!!.remoteSetTempToolbar.setToolbarTitle(
                    getString(R.string.text_meat_probe_title) +
                            " " + args.meatProbePosition.toString() + "\n" +
                            getString(R.string.text_probe_doneness_picker_label)
                )
            }
        }


        // Runs on each emission while the view lifecycle is active. A null state changes nothing,
        // not even the confirm button.
        val observer = { state: Temperatures? ->
            binding.let { b ->
                if (state != null) {
                    // A positive targetTemp is checked before the unit-specific defaults, so a
                    // passed smoker target wins in both Fahrenheit and Celsius.
                    if (args.targetTemp > 0 && temperatureType === TemperatureType.SMOKER_TEMP) { //強行調整溫度
                        b!!.containerTempPicker.setVisibility(View.VISIBLE)
                        b.containerGriddle.setVisibility(View.INVISIBLE)
                        val temp = args.targetTemp
                        setTempPicker(temp)
                    } else if (temperatureType === TemperatureType.GRIDDLE_TEMP) {
                        b!!.containerTempPicker.setVisibility(View.INVISIBLE)
                        b.containerGriddle.setVisibility(View.VISIBLE)
                        val selectedModel: AccessoryMode = args.accessoryMode
                        temperatureType = TemperatureType.GRIDDLE_TEMP
                        b.containerGriddle.setVisibility(View.VISIBLE)
                        val picker = b.remoteGriddlePicker
                        picker.numberOfPaddingItems = 8
                        // pickerWidth starts at 0, so items get zero width until it is
                        // set; with 8 padding items a width of 960 gives 120 per item.
                        val baseItemWidth = pickerWidth / picker.numberOfPaddingItems
                        val remoteViewModel = viewModel
                        // The four ranges run low, mid, high, sear. Their indexes 0 to 3 match the
                        // scroll cases below.
                        val data = mutableListOf(
                            GriddleRangeItem(AccessoryMode.GriddleLowRange),
                            GriddleRangeItem(AccessoryMode.GriddleMidRange),
                            GriddleRangeItem(AccessoryMode.GriddleHighRange),
                            GriddleRangeItem(AccessoryMode.GriddleSearRange)
                        )

                        // The item callback is empty. Selection is tracked through
                        // onMiddleIndexSelected instead.
                        val adapter = AccessoryModeAdapter(
                            data,
                            args.isFahrenheit,
                            baseItemWidth,
                            { })
                        picker.adapter = adapter
                        // Marks the centred item as selected and redraws every item so the old
                        // highlight clears.
                        picker.onMiddleIndexSelected = { index ->
                            val adapter = picker.adapter as AccessoryModeAdapter
                            adapter.selectedPosition = index
                            adapter.notifyDataSetChanged()
                        }
                        // Shifting by half an item width is applied for each range. Any other
                        // accessory mode leaves the picker at its start.
                        when(selectedModel) {
                            AccessoryMode.GriddleLowRange -> picker.scrollToPosition(0, -baseItemWidth / 2)
                            AccessoryMode.GriddleMidRange -> picker.scrollToPosition(1, -baseItemWidth / 2)
                            AccessoryMode.GriddleHighRange -> picker.scrollToPosition(2, -baseItemWidth / 2)
                            AccessoryMode.GriddleSearRange -> picker.scrollToPosition(3, -baseItemWidth / 2)
                            else -> Unit
                        }
                        // Each picker builder posts this runnable after 10 ms with its own second
                        // argument: 0 here, 1 for temperatures, 2 for protein.
                        Handler(Looper.getMainLooper()).postDelayed(RecyclerPickerRunnable(picker, 0), 10)

                    } else if (args.isFahrenheit && temperatureType === TemperatureType.MEAT_PROBE_TEMP) { //F
                        b!!.containerTempPicker.setVisibility(View.INVISIBLE)
                        b.containerProbeProtein.setVisibility(View.VISIBLE)
                        // The Fahrenheit and Celsius meat probe branches are identical, since the
                        // protein picker does not depend on the unit.
                        val protein = state.proteinTemperatures
                        setProteinPicker(protein)
                    } else if (args.isFahrenheit && temperatureType === TemperatureType.SMOKER_TEMP) {
                        b!!.containerTempPicker.setVisibility(View.VISIBLE)
                        // Used only when no positive target was passed; the Celsius branch below
                        // uses 105.
                        val defaultTemp = 225
                        setTempPicker(defaultTemp)
                    } else if (!args.isFahrenheit && temperatureType === TemperatureType.MEAT_PROBE_TEMP) { //C
                        b!!.containerTempPicker.setVisibility(View.INVISIBLE)
                        b.containerProbeProtein.setVisibility(View.VISIBLE)
                        val protein = state.proteinTemperatures
                        setProteinPicker(protein)
                    } else if (!args.isFahrenheit && temperatureType === TemperatureType.SMOKER_TEMP) {
                        b!!.containerTempPicker.setVisibility(View.VISIBLE)
                        val defaultTemp = 105
                        setTempPicker(defaultTemp)
                    }
                    // Rebound after every non-null emission, whichever branch ran, so the listener
                    // always holds the newest state.
                    b!!.remoteSetTempBtnConfirm.setOnClickListener(RemoteViewClickListener(this, state, 0))
                }
            }
        }

        (viewModel as RemoteSetTempViewModel).temperatures.observe(viewLifecycleOwner, observer)
        // Registered on the temperature container's layout passes; the fragment itself is handed
        // in.
        layoutListener = RemoteSetTempLayoutListener(this)
        binding!!.containerTempPicker.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun setProteinPicker(protein: List<Protein>) {
        // Set first, so the confirm listener and later emissions see the cut type.
        temperatureType = TemperatureType.MEAT_PROBE_CUT_TEMP
        val b = binding
        b!!.containerTempPicker.setVisibility(View.INVISIBLE)
        b.containerProbeProtein.setVisibility(View.VISIBLE)
        val picker = b.probePicker
        // Eight padding items, as for the griddle, so item width is pickerWidth / 8.
        picker.numberOfPaddingItems = 8
        val baseItemWidth = pickerWidth / picker.numberOfPaddingItems

        val adapter = ProteinPickerAdapter(protein, baseItemWidth,
            { })
        picker.adapter = adapter
        picker.onMiddleIndexSelected = { index ->
            (picker.adapter as ProteinPickerAdapter).setSelectedValue(index)
        }
        // Starts at the first protein with no half-item offset, unlike the other two pickers.
        picker.scrollToPosition(0)
        Handler(Looper.getMainLooper()).postDelayed(RecyclerPickerRunnable(picker, 2), 10)
    }


    /**
     * Builds every value from minTemp to maxTemp in tempInterval steps and preselects the step
     * containing temp. With min 180, max 500, step 5, count is 65 and temp 225 selects index 9,
     * since 180 + 9 × 5 = 225.
     */
    fun setTempPicker(temp: Int) {
        val b: FragmentRemoteSetTempBinding = binding!!
        val startTemp = args.minTemp
        val maxTemp = args.maxTemp
        val defaultTemp = temp
        val step = args.tempInterval
        // Integer division drops a partial last step. With max 502 the count is still 65 and the
        // last value is 500.
        val count = (maxTemp - startTemp) / step + 1
        val source = Array(count) { 0 }
        var selectedIndex = 0
        for (i in 0 until count) {
            val thisTemp = startTemp + i * step
            // until excludes the upper bound, so each temp matches at most one step. A temp below
            // min or past the last step keeps index 0.
            if (defaultTemp in thisTemp until thisTemp + step) {
                selectedIndex = i
            }
            source[i] = thisTemp
        }

        val picker = b.remoteTempPicker
        // This picker uses 4 padding items, so each item gets twice the width of the 8-item
        // pickers for the same pickerWidth.
        picker.numberOfPaddingItems = 4
        val baseItemWidth = pickerWidth / picker.numberOfPaddingItems

        val adapter = TemperaturePickerAdapter(source, baseItemWidth,
            { })
        picker.adapter = adapter
        picker.onMiddleIndexSelected = { index ->
            (picker.adapter as TemperaturePickerAdapter).setSelectedValue(index)
        }
        // Shifted back by half an item width, as for the griddle picker.
        picker.scrollToPosition(selectedIndex, -baseItemWidth / 2)
        Handler(Looper.getMainLooper()).postDelayed(RecyclerPickerRunnable(picker, 1), 10)
    }
}
