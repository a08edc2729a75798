/*
 * Shows the setup-complete screen with a plain BaseViewModel, logs a view event each time the view
 * is created, and hands the button's clicks to ProvisioningClickListener with this fragment and 3.
 */
package com.mb.android.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.base.BaseViewModel

class SetupCompleteFragment : BaseFragment<BaseViewModel>() {
    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[BaseViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.screen_setup_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.logEvent("device_success_view")
        // If the layout has no such button, the ?. call skips the listener instead of throwing.
        view.findViewById<Button>(R.id.setupCompleteButton)?.setOnClickListener(ProvisioningClickListener(this, 3))
    }
}
