/*
 * Shows the device-naming step of provisioning. It inflates the layout with the soft keyboard
 * hidden, logs a view event, and wires up the toolbar back arrow, the name field's listeners and
 * two view-model observers. A save error appears as an alert dialog. A save success moves the flow
 * on only when the current back stack entry is the disconnectViaBLE destination. The view
 * references are nullable fields that are set in onViewCreated and cleared in onDestroyView.
 */
package com.mb.android.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.base.DialogDismissListener
import com.mb.android.ui.common.DialogUtils
import com.mb.android.ui.common.ToolbarView
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.android.utils.Utils

class NameYourDeviceFragment : BaseFragment<NameYourDeviceViewModel>() {
    var nameInputLayout: TextInputLayout? = null
    var iconView: ImageView?=null


    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(
            NameYourDeviceViewModel::class.java
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Utils().hideFragmentSoftKeyboard(requireContext(), requireActivity().window.decorView)
        return inflater.inflate(R.layout.fragment_name_your_device, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing these lets the destroyed view hierarchy be collected while the fragment itself
        // stays on the back stack.
        nameInputLayout = null
        iconView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.logEvent("device_name_view", null, AnalyticsTarget.GA)

        val toolbarView = view.findViewById<ToolbarView>(R.id.toolbar)


        iconView = view.findViewById<ImageView>(R.id.icon_view)

        toolbarView?.visibility = View.VISIBLE
        toolbarView?.title = ""

        // Going back first tears down the Bluetooth session, then pops up to and including
        // selectYourDeviceFragment, because the inclusive flag is true.
        toolbarView?.setNavigationIcon(R.drawable.back_arrow_button) {
           viewModel.disconnectBLEDevice()

            findNavController().popBackStack(R.id.selectYourDeviceFragment, true)
        }

        nameInputLayout = view.findViewById(R.id.name_input_layout)




        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed; a null
        // or empty message shows no dialog.
        viewModel.getSaveNameError().observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                context?.let {c ->
                    DialogUtils.showAlertDialog(c, resources.getString(R.string.tooltip_title), it, resources.getString(R.string.ok), null, DialogDismissListener(), DialogDismissListener())
                }
            }
        }

        viewModel.getSaveNameSuccess().observe(viewLifecycleOwner) { loading ->

            if (loading) {

                val navController = findNavController()

                // If there is no current entry, or its destination has any other id, the success
                // value is ignored.
                navController.currentBackStackEntry?.apply {
                    if (destination.id == R.id.disconnectViaBLE)
                        navController.navigate(NameYourDeviceFragmentDirections.actionToOvenBroadcasted())
                }

            }
        }

        nameInputLayout?.editText?.setOnEditorActionListener(
            DeviceNameEditorActionListener(
                this
            )
        )
        nameInputLayout?.editText?.setOnClickListener(ProvisioningClickListener(this, 2))
        nameInputLayout?.editText?.addTextChangedListener(SearchTextWatcher(this, 0))



    }
}
