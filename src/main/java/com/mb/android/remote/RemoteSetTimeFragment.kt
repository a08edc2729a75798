package com.mb.android.remote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.base.BaseViewModel
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.ui.common.NumberPicker
import databinding.FamilyItemBinding

@StabilityInferred(parameters = 0)
class RemoteSetTimeFragment : BaseFragment<BaseViewModel>() {

    /**
     * Non-null only between onCreateView and onDestroyView. onCreateView either assigns it or
     * throws, which is what the !! in onViewCreated relies on.
     */
    var binding: FamilyItemBinding? = null
    private val navArgs by navArgs<RemoteSetTimeFragmentArgs>()
    override fun initViewModel() {
        attachViewModel(
            ViewModelProvider(this)[BaseViewModel::class.java]
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558500, container, false)
        // Id of the first required view that is missing, reported in the exception below
        var missingId = 2131362571
        // Each lookup runs only after the previous view was found. Any missing one ends the chain
        // and reaches the throw below.
        val hourPicker = ViewBindings.findChildViewById<NumberPicker>(view, 2131362571)
        if (hourPicker != null) {
            missingId = 2131362572
            val minutePicker = ViewBindings.findChildViewById<NumberPicker>(view, 2131362572)
            if (minutePicker != null) {
                missingId = 2131362594
                val button = ViewBindings.findChildViewById<Button>(view, 2131362594)
                if (button != null) {
                    missingId = 2131362597
                    val toolbar = ViewBindings.findChildViewById<LargeIconToolbarView>(view, 2131362597)
                    if (toolbar != null) {
                        missingId = 2131362604
                        // This view is only required to be present. It is not passed into the
                        // binding.
                        if (ViewBindings.findChildViewById<TextView>(view, 2131362604) != null) {
                            val layout = view as ConstraintLayout
                            binding = FamilyItemBinding(layout, hourPicker, minutePicker, button, toolbar, 27)
                            return layout
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no views after they are destroyed, for example while it
        // sits on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            val toolbarView = toolbar as LargeIconToolbarView
            // Back arrow delegates navigation to the view model rather than popping the fragment
            // directly.
            toolbarView.setNavigationIconWithListener(R.drawable.ic_toolbar_arrow_back) {
                requireViewModel().navigateBack()
            }
            toolbarView.setToolbarTitle(
                getString(R.string.timer)
            )
            val hours = hourPicker as NumberPicker
            hours.minValue = 0
            hours.maxValue = 23
            // Pads to two digits: 5 shows as "05".
            hours.setFormatter { "%02d".format(it) }
            // currentSmokerTime is split into whole hours and remaining minutes. For example, 135
            // gives hours 2 and minutes 15. A zero part leaves that picker at the value it already
            // holds.
            if (navArgs.currentSmokerTime / 60 > 0) {
                hours.value = navArgs.currentSmokerTime / 60
            }
            val minutes = minutePicker as NumberPicker
            minutes.minValue = 0
            minutes.maxValue = 59
            minutes.setFormatter { "%02d".format(it) }
            if (navArgs.currentSmokerTime % 60 > 0) {
                minutes.value = navArgs.currentSmokerTime % 60
            }

            (button as Button).setOnClickListener(
                SheetButtonClickListener(this@RemoteSetTimeFragment, 2)
            )
        }
    }
}
