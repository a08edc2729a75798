/*
 * Shows the connection troubleshooting screen, logging a view event each time its view is created.
 * The toolbar close icon leaves the main graph, the try-again button hands off to
 * ProvisioningClickListener, and the knowledge-base button gets an ActionClickListener only once
 * the observed brand gives a support page.
 */
package com.mb.android.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.base.BaseViewModel
import com.mb.android.devices.ActionClickListener
import com.mb.android.ui.common.ToolbarView
import com.mb.domain.entities.analytics.AnalyticsTarget

class TroubleshootingFragment : BaseFragment<BaseViewModel>() {

    override fun initViewModel() {
        // Uses the plain BaseViewModel scoped to this fragment.
        viewModel = ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.troubleshooting_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.logEvent("device_trouble_connecting_view", null, AnalyticsTarget.GA)
        val toolbar = view.findViewById<ToolbarView>(R.id.navbar)
        val tryAgainBtn = view.findViewById<Button>(R.id.try_again)
        val knowledgeBtn = view.findViewById<Button>(R.id.knowledge_base)

        toolbar?.setNavigationIcon(R.drawable.svg_close_white) {
            this.findNavController()
                .popBackStack(R.id.main_graph_navigation, true)
        }
        // Action 4 reaches ProvisioningClickListener's default branch, which logs a retry event
        // and navigates up.
        tryAgainBtn?.setOnClickListener(
            ProvisioningClickListener(this, 4)
        )
        // Until a brand with a non-null support page is delivered, the knowledge-base button has
        // no listener and does nothing.
        viewModel.brand.observe(viewLifecycleOwner) { brand ->
            if (brand != null) {
                brand.supportPage?.let {
                    knowledgeBtn?.setOnClickListener(
                        ActionClickListener(
                            5, it, this
                        )
                    )
                }
            }
        }
    }

}
