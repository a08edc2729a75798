/*
 * Shows a full-screen searching screen, starts the device search in its view model and turns the
 * view model's LiveData into navigation or alert dialogs. All observers and the back-press
 * callback are registered before searchForDevice() is called. When searching becomes true the
 * screen moves to backToSearching. A non-empty error message moves it to backToError. Both moves
 * happen only while this fragment is still the current destination. Legacy and incompatible device
 * messages open dialogs instead, and the close icon cancels discovery and connection before
 * leaving.
 */
package com.mb.android.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.ui.common.DialogUtils
import com.mb.android.ui.common.ToolbarView
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.notifier.NotifierType
import com.mb.android.utils.Utils
import app.log.LogRouter

class SearchingForDeviceFragment : BaseFragment<SearchingForDeviceViewModel>() {

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes but is cleared when the fragment is destroyed.
        viewModel = ViewModelProvider(this)[SearchingForDeviceViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, including a return from the back stack, so full-screen mode
        // is reapplied each time.
        Utils().setActivityFullScreenWithNoSystemUI(requireActivity())
        return inflater.inflate(R.layout.searching_for_device_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Because this sits in onViewCreated, the event is logged again whenever the view is
        // recreated.
        viewModel.logEvent("device_searching_view", null, AnalyticsTarget.GA)

        val toolbar: ToolbarView? = view.findViewById(R.id.toolbar)
        toolbar?.visibility = View.VISIBLE
        // An empty title leaves only the close icon visible on the toolbar.
        toolbar?.setTitle("")
        // Both discovery and connection are cancelled before leaving, so no search keeps running
        // after the close. The pop is inclusive, so the whole add-a-grill flow is left.
        toolbar?.setNavigationIcon(R.drawable.ic_toolbar_close_light, onClickListener = {
            LogRouter.log("SearchingForDeviceViewModel", "cancel searching")
            viewModel.discovery.cancel()
            viewModel.connection.cancel()
            navController.popBackStack(R.id.main_graph_navigation, true)
        })

        // Only a true value acts; false is ignored, so this observer never navigates away from the
        // searching state.
        viewModel.searching.observe(viewLifecycleOwner) { searching ->
            val nav = navController
            if (searching) {
                // Only navigate while this screen is still the current destination
                nav.currentBackStackEntry?.let { entry ->
                    if (entry.destination.id == R.id.searchingForDeviceFragment) {
                        // Navigating an action from a destination that lacks it throws
                        // IllegalArgumentException, so the destination check keeps repeated
                        // emissions from crashing.
                        nav.navigate(ActionOnlyNavDirections(R.id.backToSearching))
                    }
                }
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            val nav = navController

            // An empty string means no error; the message text itself is not passed to the error
            // screen.
            if (errorMessage.isNotEmpty()) {
                nav.currentBackStackEntry?.let { entry ->
                    if (entry.destination.id == R.id.searchingForDeviceFragment) {
                        nav.navigate(ActionOnlyNavDirections(R.id.backToError))
                    }
                }
            }
        }

        viewModel.deviceErrorMessage.observe(viewLifecycleOwner) { errorMessage ->
            LogRouter.log("SearchingForDeviceFragment", "Legacy device not supported", NotifierType.EXTERNAL)
            // When the fragment is detached, context is null and no dialog is shown.
            context?.let {
                // The same message is formatted into both title and body, so both strings are
                // expected to take one format argument.
                DialogUtils.showAlertDialog(
                    it,
                    resources.getString(R.string.legacy_device_detected_title).format(errorMessage),
                    resources.getString(R.string.legacy_device_detected_message).format(errorMessage),
                    resources.getString(R.string.continue_setup_anyway),
                    resources.getString(R.string.cancel),
                    DeviceDialogClickListener(this, 1),
                    DeviceDialogClickListener(this, 0))
            }
        }

        viewModel.incompatibleDeviceMessage.observe(viewLifecycleOwner) { errorMessage ->
            context?.let {
                // Only a title and a single OK button are shown.
                DialogUtils.showAlertDialog(
                    it,
                    resources.getString(R.string.incompatible_device_detected_title),
                    positiveText = resources.getString(R.string.ok),
                    positiveListener = DeviceDialogClickListener(this, 2))
            }
        }


        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed. Being
        // added later, it takes back presses before earlier-registered callbacks.
        BackPressCallback(true).let { callback ->
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, callback
            )
        }

        // Started last, once every observer above is attached.
        viewModel.searchForDevice()
    }
}
