/*
 * Hosts the dashboard screen: a bottom navigation bar that drives a nested navigation host, plus a
 * bottom sheet that shows the feedback screen on request. onCreateView checks that four required
 * views exist and keeps three of them in binding, which later code reads with binding!! until
 * onDestroyView clears it. onViewCreated wires the bar to navController and sends tab taps, back
 * presses and the activity-wide open and close feedback results to DashboardListener and
 * DashboardBackCallback. It also observes the brand to hide tabs and restart the graph at the
 * first shown tab.
 */
package com.mb.android.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.ui.common.BottomSheetLayout
import com.mb.android.ui.common.ValueListener
import com.mb.android.utils.Utils
import views.DashboardBinding

/**
 * Implements ValueListener so that it can be passed to the bottom sheet's toggleListener.
 */
class DashboardFragment : BaseFragment<DashboardViewModel>(), ValueListener {

    /**
     * Set only in onCreateView once every required view is found, and cleared in onDestroyView;
     * outside that span it is null, so binding!! throws.
     */
    var binding: DashboardBinding? = null

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[DashboardViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Utils().setActivityFullBackroundWithSystemUI(requireActivity())
        val rootView = inflater.inflate(R.layout.dashboard, container, false)
        // Id of the view that is looked up next, reported if it is missing
        var missingId = R.id.bottom_sheet
        // Each lookup is nested in the one before and sets missingId first, so the exception names
        // the first absent view; for example, with bottom_sheet found but bottom_navigation
        // absent, it reports bottom_navigation.
        val bottomSheet = rootView.findViewById<BottomSheetLayout>(R.id.bottom_sheet)
        if (bottomSheet != null) {
            missingId = R.id.bottom_navigation
            val bottomNavigation = rootView.findViewById<BottomNavigationView>(R.id.bottom_navigation)
            if (bottomNavigation != null) {
                missingId = R.id.root_content
                val rootContent = rootView.findViewById<View>(R.id.root_content)
                if (rootContent != null) {
                    missingId = R.id.nav_host_fragment
                    if (rootView.findViewById<FragmentContainerView>(R.id.nav_host_fragment) != null) {
                        val dashboardBinding = DashboardBinding()
                        dashboardBinding.bottomSheet = bottomSheet
                        dashboardBinding.bottomNavigation = bottomNavigation
                        dashboardBinding.rootContent = rootContent
                        binding = dashboardBinding
                        return rootView as ConstraintLayout
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bottomNavigation = binding!!.bottomNavigation as BottomNavigationView

        val navHost =
            childFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment
        // navController is assigned only when the host fragment is found.
        navHost?.navController?.let {
            navController = it
        }

        view.isFocusableInTouchMode = true
        view.requestFocus()
        bottomNavigation.elevation = 0f

        navController.let { nc ->
            NavigationUI.setupWithNavController(bottomNavigation, nc)
        }
        // Set after setupWithNavController, so it replaces the item-selected listener that call
        // installs, and taps go to DashboardListener in mode 0.
        bottomNavigation.setOnItemSelectedListener(DashboardListener(this, 0))

        val callback = DashboardBackCallback(bottomNavigation, this)
        // Bound to viewLifecycleOwner, so the callback is removed when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // The brand decides which bottom navigation tabs are shown.
        viewModel.brand.observe(viewLifecycleOwner) { brand ->
            val tabs = brand?.navigationTabs ?: return@observe
            // A null flag counts as hidden, because only true keeps a tab.
            if (tabs.devices != true) {
                bottomNavigation.menu?.removeItem(R.id.devicesFragment)
            }
            if (tabs.recipes != true) {
                bottomNavigation.menu?.removeItem(R.id.recipesFragment)
            }
            if (tabs.profile != true) {
                bottomNavigation.menu?.removeItem(R.id.menuFragment)
            }

            // Start the nav graph at the first tab that is shown.
            val rebuiltGraph = navHost?.navController?.run {
                val navGraph = navInflater.inflate(R.navigation.dashboard)
                // The first shown tab wins: with devices false and recipes true the graph starts
                // at recipesFragment; with none true, the inflated start destination stays.
                val startId = when {
                    tabs.devices == true -> R.id.devicesFragment
                    tabs.recipes == true -> R.id.recipesFragment
                    tabs.profile == true -> R.id.menuFragment
                    else -> null
                }
                startId?.let { navGraph.setStartDestination(it) }
                navGraph
            }
            if (rebuiltGraph != null) {
                // Setting the graph navigates to the rebuilt graph's start destination.
                navController.setGraph(rebuiltGraph, null)
            }
        }

        //BottomSheet
        (binding!!.bottomSheet as BottomSheetLayout).toggleListener(this)

        (binding!!.bottomSheet as BottomSheetLayout).swipeable = false

        // Listens on the activity's fragment manager, so any fragment there can send this key; the
        // listener is dropped together with this view.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "openFeedbackSheet", viewLifecycleOwner, DashboardListener(this, 1)
        )

        requireActivity().supportFragmentManager.setFragmentResultListener(
            "closeFeedbackSheet", viewLifecycleOwner, DashboardListener(this, 2)
        )

    }

}
