package com.mb.android.remote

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
import app.ui.session.RemoteSetTempBinding
import kotlin.collections.K_2
import model.GriddleRangeItem
import model.TempPickerSection

class RemoteSetTempFragment : BaseFragment<RemoteViewModel>() {
    val mainHandler = Handler(Looper.getMainLooper())
    var thermostatPickerWidth = 0
    var thermometerPickerHeight = 0
    var tempItemSpacing = 0
    lateinit var slideInAnimation: Animation
    lateinit var slideOutAnimation: Animation
    lateinit var layoutListener: RemoteSetTempLayoutListener
    var binding: RemoteSetTempBinding? = null
    var temperatureType = TemperatureType.SMOKER_TEMP

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(RemoteViewModel::class.java)
    }

    val args: RemoteSetTempFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.remote_set_temp, container, false)
        // Holds the id currently being looked up, so a missing view can be reported by name.
        var missingId = 2131362026
        // Each lookup leaves the run block as soon as a view is missing, so only a complete
        // binding reaches the return and every failure falls through to the throw below.
        run {
            val panel1 = K_2.h(2131362026, rootView) as ConstraintLayout? ?: return@run
            missingId = 2131362028
            val panel2 = K_2.h(2131362028, rootView) as ConstraintLayout? ?: return@run
            missingId = 2131362029
            val panel3 = K_2.h(2131362029, rootView) as ConstraintLayout? ?: return@run
            missingId = 2131362030
            val panel4 = K_2.h(2131362030, rootView) as ConstraintLayout? ?: return@run
            missingId = 2131362032
            val panel5 = K_2.h(2131362032, rootView) as ConstraintLayout? ?: return@run
            missingId = 2131362475
            val picker1 = K_2.h(2131362475, rootView) as RecyclerPicker? ?: return@run
            missingId = 2131362476
            val picker2 = K_2.h(2131362476, rootView) as RecyclerPicker? ?: return@run
            missingId = 2131362483
            val picker3 = K_2.h(2131362483, rootView) as RecyclerPicker? ?: return@run
            missingId = 2131362569
            val picker4 = K_2.h(2131362569, rootView) as RecyclerPicker? ?: return@run
            missingId = 2131362588
            val confirmButton = K_2.h(2131362588, rootView) as Button? ?: return@run
            missingId = 2131362592
            val toolbar = K_2.h(2131362592, rootView) as LargeIconToolbarView? ?: return@run
            missingId = 2131362601
            val picker5 = K_2.h(2131362601, rootView) as RecyclerPicker? ?: return@run
            missingId = 2131362898
            val label = K_2.h(2131362898, rootView) as TextView? ?: return@run
            val root = rootView as ConstraintLayout
            binding = RemoteSetTempBinding(
                root, panel1, panel2, panel3, panel4, panel5,
                picker1, picker2, picker3, picker4, confirmButton, toolbar, picker5, label
            )
            return root
        }
        // missingId still holds the id that failed, which turns the error into a readable resource
        // name instead of a number.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps late callbacks from touching views that belong to a
        // destroyed view hierarchy.
        binding = null
        // This clears only work posted through mainHandler; the pickers' delayed runnables go
        // through separate Handler instances.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left)
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right)

        temperatureType = args.tempType

        val toolbar = binding!!.toolbar
        toolbar.setNavigationIconWithListener(R.drawable.ic_navigate_back) { navController().navigateUp() }

        when {
            temperatureType === TemperatureType.SMOKER_TEMP -> {
                binding!!.toolbar.setToolbarTitle(getString(R.string.text_smoker_temp_default_title))
            }

            temperatureType === TemperatureType.GRIDDLE_TEMP -> {
                binding!!.toolbar.setToolbarTitle(getString(R.string.text_griddle_set_temp_default_title))
            }

            else -> {
                binding!!.toolbar.setToolbarTitle(
                    getString(R.string.text_meat_probe_title) +
                            " " + args.meatProbePosition.toString() + "\n" +
                            getString(R.string.text_probe_doneness_picker_label)
                )
            }
        }


        val observer = { state: TempPickerSection? ->
            binding.let { b ->
                if (state != null) {
                    // A positive target temperature takes priority over the unit-based smoker
                    // defaults further down, for either unit.
                    if (args.targetTemp > 0 && temperatureType === TemperatureType.SMOKER_TEMP) { //強行調整溫度
                        b!!.smokerPanel.setVisibility(View.VISIBLE)
                        b.griddlePanel.setVisibility(View.INVISIBLE)
                        val temp = args.targetTemp
                        setTempPicker(temp)
                    } else if (temperatureType === TemperatureType.GRIDDLE_TEMP) {
                        b!!.smokerPanel.setVisibility(View.INVISIBLE)
                        b.griddlePanel.setVisibility(View.VISIBLE)
                        val selectedModel: AccessoryMode = args.accessoryMode
                        temperatureType = TemperatureType.GRIDDLE_TEMP
                        b.griddlePanel.setVisibility(View.VISIBLE)
                        val picker = b.griddleRangePicker
                        picker.setNumberOfPaddingItems(8)
                        // thermostatPickerWidth starts at 0, so items get zero width until it is
                        // set; with 8 padding items a width of 960 gives 120 per item.
                        val baseItemWidth = thermostatPickerWidth / picker.getNumberOfPaddingItems()
                        val remoteViewModel = viewModel
                        val data = listOf(
                            GriddleRangeItem(AccessoryMode.GriddleLowRange),
                            GriddleRangeItem(AccessoryMode.GriddleMidRange),
                            GriddleRangeItem(AccessoryMode.GriddleHighRange),
                            GriddleRangeItem(AccessoryMode.GriddleSearRange)
                        )

                        val adapter = GriddleRangePickerAdapter(
                            data,
                            args.isFahrenheit,
                            baseItemWidth,
                            { })
                        picker.setAdapter(adapter)
                        // Centering an item updates the adapter's highlight, so the selected
                        // position always follows the scroll.
                        picker.setOnMiddleIndexSelected { index ->
                            val adapter = picker.getAdapter() as GriddleRangePickerAdapter
                            adapter.selectedPosition = index
                            adapter.notifyDataSetChanged()
                        }
                        // Indices match the order of the data list above; any other mode leaves
                        // the picker unscrolled.
                        when(selectedModel) {
                            AccessoryMode.GriddleLowRange -> picker.scrollToIndex(0)
                            AccessoryMode.GriddleMidRange -> picker.scrollToIndex(1)
                            AccessoryMode.GriddleHighRange -> picker.scrollToIndex(2)
                            AccessoryMode.GriddleSearRange -> picker.scrollToIndex(3)
                            else -> Unit
                        }
                        // This is posted 10 ms later on the main thread, so it runs after the
                        // adapter and scroll calls above.
                        Handler(Looper.getMainLooper()).postDelayed(RecyclerPickerRunnable(picker, 0), 10)

                    } else if (args.isFahrenheit && temperatureType === TemperatureType.MEAT_PROBE_TEMP) { //F
                        b!!.smokerPanel.setVisibility(View.INVISIBLE)
                        b.meatProbePanel.setVisibility(View.VISIBLE)
                        val protein = state.proteins
                        setProteinPicker(protein)
                    } else if (args.isFahrenheit && temperatureType === TemperatureType.SMOKER_TEMP) {
                        b!!.smokerPanel.setVisibility(View.VISIBLE)
                        // Fahrenheit default; the Celsius branch below uses 105 instead.
                        val defaultTemp = 225
                        setTempPicker(defaultTemp)
                    } else if (!args.isFahrenheit && temperatureType === TemperatureType.MEAT_PROBE_TEMP) { //C
                        b!!.smokerPanel.setVisibility(View.INVISIBLE)
                        b.meatProbePanel.setVisibility(View.VISIBLE)
                        val protein = state.proteins
                        setProteinPicker(protein)
                    } else if (!args.isFahrenheit && temperatureType === TemperatureType.SMOKER_TEMP) {
                        b!!.smokerPanel.setVisibility(View.VISIBLE)
                        val defaultTemp = 105
                        setTempPicker(defaultTemp)
                    }
                    // The listener is replaced on every non-null emission, so a click always uses
                    // the latest state.
                    b!!.confirmButton.setOnClickListener(RemoteViewClickListener(this, state))
                }
            }
        }

        // Tying the observer to viewLifecycleOwner stops emissions once the view is destroyed and
        // binding is null.
        viewModel.state.observe(viewLifecycleOwner, observer)
        layoutListener = RemoteSetTempLayoutListener(this)
        // The listener is added after the observer, so an emission handled before the first layout
        // pass sees the initial width of 0.
        binding!!.smokerPanel.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)
    }

    private fun setProteinPicker(protein: List<*>) {
        // After this switch, later emissions match none of the picker branches above, so the
        // protein picker is not rebuilt.
        temperatureType = TemperatureType.MEAT_PROBE_CUT_TEMP
        val b = binding
        b!!.smokerPanel.setVisibility(View.INVISIBLE)
        b.meatProbePanel.setVisibility(View.VISIBLE)
        val picker = b.proteinPicker
        picker.setNumberOfPaddingItems(8)
        val baseItemWidth = thermostatPickerWidth / picker.getNumberOfPaddingItems()

        val adapter = ProteinPickerAdapter(protein, baseItemWidth,
            { })
        picker.setAdapter(adapter)
        picker.setOnMiddleIndexSelected { index ->
            val adapter = picker.getAdapter() as ProteinPickerAdapter
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        }
        picker.scrollToIndex(0)
        Handler(Looper.getMainLooper()).postDelayed(RecyclerPickerRunnable(picker, 2), 10)
    }


    private fun setTempPicker(temp: Int) {
        val b: RemoteSetTempBinding = binding!!
        val startTemp = args.minTemp
        val maxTemp = args.maxTemp
        val defaultTemp = temp
        val step = args.tempInterval
        // The list covers whole steps from minTemp up to maxTemp, for example min 150, max 500 and
        // step 5 give 71 entries. A step of 0 throws ArithmeticException, and a trailing partial
        // step is dropped.
        val count = (maxTemp - startTemp) / step + 1
        val source = arrayOfNulls<Int>(count)
        var selectedIndex = 0
        for (i in 0 until count) {
            val thisTemp = startTemp + i * step
            // This selects the bucket that holds the temperature; with min 150 and step 5, a
            // temperature of 227 falls in 225 to 229, which is index 15. A temperature outside the
            // range leaves index 0.
            if (defaultTemp in thisTemp until thisTemp + step) {
                selectedIndex = i
            }
            source[i] = thisTemp
        }

        val picker = b.tempPicker
        // This picker uses 4 padding items, so each item gets twice the width of the 8-item
        // pickers for the same thermostatPickerWidth.
        picker.setNumberOfPaddingItems(4)
        val baseItemWidth = thermostatPickerWidth / picker.getNumberOfPaddingItems()

        val adapter = TemperaturePickerAdapter(source, baseItemWidth,
            { })
        picker.setAdapter(adapter)
        picker.setOnMiddleIndexSelected { index ->
            val adapter = picker.getAdapter() as TemperaturePickerAdapter
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
        }
        picker.scrollToIndex(selectedIndex)
        Handler(Looper.getMainLooper()).postDelayed(RecyclerPickerRunnable(picker, 1), 10)
    }
}
