/*
 * Shows the products of one family that the current user may test, and opens the provisioning
 * screen for a tapped product. onCreateView inflates the list layout and gathers its views into
 * binding, which onViewCreated uses to set up the toolbar, the adapter and two observers.
 * onViewCreated then fetches the user, then the families, filters the chosen family's products and
 * writes them to the view model's mutableDevices. The devices observer hides the loading view and
 * refills the adapter with each list, and brand updates go to the loading view.
 */
package com.mb.android.provisioning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.isAvailableFor
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.utils.LoadingView
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.products.FamilyEntity
import com.mb.domain.entities.user.UserEntity
import app.ui.session.ListScreenBinding
import kotlinx.coroutines.plus
import app.log.LogRouter.log as logDebug
import app.log.LogRouter.log as logError

class SelectYourDeviceFragment :
    BaseFragment<SelectYourDeviceViewModel>() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! reads below throw if they
     * run outside that window.
     */
    var binding: ListScreenBinding? = null

    private val args by navArgs<SelectYourDeviceFragmentArgs>()
    /**
     * Assigned in onViewCreated before the devices observer that reads it is registered; reading
     * it earlier throws.
     */
    lateinit var adapter: ProductListAdapter

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[SelectYourDeviceViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.screen_list, container, false)
        // Every required child must be present; the first missing one is reported by its resource name.
        var missingId = R.id.loadingView
        val loadingView = view.findViewById<LoadingView>(R.id.loadingView)
        if (loadingView != null) {
            missingId = R.id.mainToolbar
            val toolbar = view.findViewById<LargeIconToolbarView>(R.id.mainToolbar)
            if (toolbar != null) {
                missingId = R.id.recyclerView
                val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
                if (recyclerView != null) {
                    missingId = R.id.title
                    if (view.findViewById<TextView>(R.id.title) != null) {
                        // Assumes the layout root is a ConstraintLayout; any other root fails this
                        // cast. The title view is only checked for presence, not kept in the
                        // binding.
                        val root = view as ConstraintLayout
                        binding = ListScreenBinding(root, loadingView, toolbar, recyclerView)
                        return root
                    }
                }
            }
        }
        // Reached when any lookup returned null; missingId then holds the ID being checked at that
        // point, e.g. a missing toolbar leaves it at R.id.mainToolbar.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.logEvent("device_select_view", null, AnalyticsTarget.GA)
        val toolbar = binding!!.toolbar
        toolbar.visibility = View.VISIBLE
        toolbar.setTitle("")
        toolbar.setNavigationIconWithListener(R.drawable.ic_close) {
            findNavController().popBackStack(R.id.selectYourDeviceFragment, false)
        }

        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = ProductListAdapter { item ->
            if (item is ProductItem) {
                // A product without provisioning data still navigates, with an empty image string
                // and an empty instruction array.
                val provisionImage = item.product.provisioning?.provisionImage ?: ""
                val instructions = item.product.provisioning?.instructions?.toTypedArray() ?: arrayOf()
                val bundle = Bundle()
                bundle.putString("provisioningImageUrl", provisionImage)
                bundle.putStringArray("provisioningInstructions", instructions)
                navController.navigate(R.id.goto_deviceProvisioningFragment, bundle, null)
            } else {
                logError("SelectYourDeviceFragment", "wrong item type ${item.javaClass.simpleName}")
            }
        }
        binding!!.recyclerView.adapter = adapter

        viewModel.brand.observe(viewLifecycleOwner) {
            binding!!.loadingView.setBrand(it)
        }

        viewModel.devices.observe(viewLifecycleOwner) {
            binding!!.loadingView.visibility = View.GONE
            // Replaces the adapter's whole list in place and redraws every row, so each emission
            // fully overrides the previous one.
            val items = adapter.familyItems
            items.clear()
            items.addAll(it)
            adapter.notifyDataSetChanged()
            binding!!.recyclerView.visibility = View.VISIBLE
        }

        val deviceViewModel = viewModel
        val familyId = args.familyId
        logDebug("SelectYourDeviceViewModel", "get products for family $familyId")
        // Two chained use cases, each run in viewModelScope with handleError as the error handler.
        // If the result is not a UserEntity, this code fetches no families and sets no device
        // list.
        deviceViewModel.getUserUseCase(
            deviceViewModel.viewModelScope + deviceViewModel.newErrorHandler(deviceViewModel::handleError),
            Unit,
        ) { user ->
            if (user is UserEntity) {
                deviceViewModel.getFamiliesUseCase(
                    deviceViewModel.viewModelScope + deviceViewModel.newErrorHandler(deviceViewModel::handleError),
                    Unit,
                ) { families ->
                    val family = (families as List<*>).filterIsInstance<FamilyEntity>().firstOrNull { familyId == it.id }
                    // Only products whose testing settings allow the current user are listed.
                    val products = family?.products?.filter { product ->
                        product.testing?.isAvailableFor(user.email) ?: false
                    } ?: emptyList()
                    // Products whose testing settings are null were excluded above. Each kept
                    // product gets the family's name set in place, mutating the entity objects.
                    for (product in products) {
                        product.familyName = family?.name
                    }
                    val deviceItems = ArrayList<FamilyListItem>()
                    deviceItems.addAll(products.map { ProductItem(it) })
                    // An empty product list is still written here rather than skipped.
                    deviceViewModel.mutableDevices.value = deviceItems
                }
            }
        }
        // Set after the requests are started; the devices observer hides it again once a list
        // arrives.
        binding!!.loadingView.visibility = View.VISIBLE
    }
}
