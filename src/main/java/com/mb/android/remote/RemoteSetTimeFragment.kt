/*
 * Shows a timer screen with an hour picker and a minute picker seeded from the currentSmokerTime
 * navigation argument, and hands the confirm tap to SheetButtonClickListener. The view binding is
 * created in onCreateView, used in onViewCreated and cleared in onDestroyView, so it is non-null
 * only between those calls.
 */
package com.mb.android.remote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.base.BaseViewModel
import com.mb.android.databinding.FragmentRemoteSetTimeBinding

@StabilityInferred(parameters = 0)
class RemoteSetTimeFragment : BaseFragment<BaseViewModel>() {

    /**
     * Nullable so onDestroyView can drop its references to the view hierarchy while the fragment
     * instance itself lives on.
     */
    var binding: FragmentRemoteSetTimeBinding? = null
    private val navArgs by navArgs<RemoteSetTimeFragmentArgs>()
    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[BaseViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_remote_set_time, container, false)
        // bind throws, naming the first required view the layout lacks.
        binding = FragmentRemoteSetTimeBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! relies on onCreateView having assigned binding before onViewCreated runs.
        binding!!.apply {
            val toolbarView = remoteSetTimeToolbar
            toolbarView.setNavigationIconWithListener(R.drawable.ic_toolbar_arrow_back) {
                navController.navigateUp()
            }
            toolbarView.setToolbarTitle(
                getString(R.string.timer)
            )
            val hours = remoteHourPicker
            hours.minValue = 0
            hours.maxValue = 23
            // Pads each number to two digits, so 5 shows as 05.
            hours.setFormatter { "%02d".format(it) }
            // currentSmokerTime is split by 60 across the two pickers: 135 gives hours 2 and
            // minutes 15. Each picker is set only when its part is positive, so a part of zero
            // leaves that picker at the value it already holds.
            if (navArgs.currentSmokerTime / 60 > 0) {
                hours.value = navArgs.currentSmokerTime / 60
            }
            val minutes = remoteMinutePicker
            minutes.minValue = 0
            minutes.maxValue = 59
            minutes.setFormatter { "%02d".format(it) }
            if (navArgs.currentSmokerTime % 60 > 0) {
                minutes.value = navArgs.currentSmokerTime % 60
            }

            remoteSetTimeBtnConfirm.setOnClickListener(
                SheetButtonClickListener(this@RemoteSetTimeFragment, 2)
            )
        }
    }
}
