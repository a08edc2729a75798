/*
 * Shows the device families and the loose products that the signed-in user may see, and opens the
 * matching next screen when one is tapped. onCreateView builds the view binding by hand, and the
 * binding stays non-null until onDestroyView, which every binding!! access relies on.
 * onViewCreated sets up the toolbar and adapter and shows the loader. It then fetches the user,
 * and then the products, filtering them by the user's email. The result is written to
 * selectionState, whose LiveData observer hides the loader and refills the adapter.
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
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.firebase.isAvailableFor
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.utils.LoadingView
import app.ui.session.ListScreenBinding
import com.mb.domain.entities.products.FamilyEntity
import com.mb.domain.entities.user.UserEntity
import kotlinx.coroutines.plus
import app.log.LogRouter

class SelectDeviceFamilyFragment : BaseFragment<SelectDeviceFamilyViewModel>() {

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[SelectDeviceFamilyViewModel::class.java]
    }

    /**
     * Assigned in onViewCreated before the selectionStateLive observer, which reads it, is
     * registered.
     */
    private lateinit var adapter: ProductListAdapter

    /**
     * Set only while a view exists and cleared in onDestroyView, so binding!! throws if it is
     * reached outside that window.
     */
    private var binding: ListScreenBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.list_screen, container, false)
        val root = view as ConstraintLayout
        // Every required child must be present, the title too, or inflation fails with its id
        var missingId = R.id.loadingView
        val loadingView = ViewBindings.findChildViewById<LoadingView>(view, R.id.loadingView)
        if (loadingView != null) {
            missingId = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            if (recyclerView != null) {
                missingId = R.id.title
                // The title is checked for presence only and is not kept in the binding.
                if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<LargeIconToolbarView>(view, R.id.toolbar)
                    if (toolbar != null) {
                        binding = ListScreenBinding(root, loadingView, recyclerView, toolbar)
                        return root
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references because the fragment can outlive its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.toolbar.visibility = View.VISIBLE
        binding!!.toolbar.setTitle("")
        binding!!.toolbar.setNavigationIconWithListener(R.drawable.ic_close) {
            if (isAdded) {
                // The inclusive pop also removes main_graph_navigation itself along with
                // everything above it; the isAdded guard keeps findNavController from being called
                // on a detached fragment.
                findNavController().popBackStack(R.id.main_graph_navigation, true)
            }
        }

        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)

        adapter = ProductListAdapter { navigateToDetailFragment(it) }
        binding!!.recyclerView.adapter = adapter

        viewModel.selectionStateLive.observe(viewLifecycleOwner) {
            // The loader is hidden whenever a list arrives, even an empty one.
            binding!!.loadingView.visibility = View.GONE
            adapter.familyItems.clear()
            // Elements that are not FamilyListItem are dropped silently.
            adapter.familyItems.addAll((it as List<*>).filterIsInstance<FamilyListItem>())
            // The whole list is replaced, so the entire RecyclerView is redrawn.
            adapter.notifyDataSetChanged()
        }

        viewModel.brand.observe(viewLifecycleOwner) {
            binding!!.loadingView.setBrand(it)
        }

        // The nested product request starts only after a user arrives; a null user leaves the list
        // empty and the loader showing.
        viewModel.userActions(
            viewModel.viewModelScope.plus(
                viewModel.newErrorHandler { SelectDeviceFamilyViewModel.handleError(viewModel, it) }
            ),
            Unit
        ) {
            (it as UserEntity?)?.let { user ->
                viewModel.productActions(
                    viewModel.viewModelScope.plus(
                        viewModel.newErrorHandler { SelectDeviceFamilyViewModel.handleError(viewModel, it) }
                    ),
                    Unit
                ) { families ->

                    // Only families and orphan products available to the user are shown
                    val allFamilies = (families as List<*>).filterIsInstance<FamilyEntity>()
                    // sortedBy is stable, so families with equal order keep the order they arrived
                    // in.
                    val filteredFamilies = allFamilies
                        .filter {
                            // Without testing settings a family is not shown.
                            it.testing?.isAvailableFor(user.email) == true
                        }
                        .sortedBy { it.order }

                    // Loose products come from the family whose id is "orphans"; if that family is
                    // absent, orEmpty yields an empty list.
                    val orphanedProducts =
                        allFamilies
                            .firstOrNull { f -> f.id == "orphans" }
                            ?.products
                            ?.filter {
                                it.testing?.isAvailableFor(user.email) == true
                            }
                            .orEmpty()

                    // Families come first and products after them: 2 families and 3 products give
                    // 5 items, with the products at positions 2 to 4.
                    val items = arrayListOf<FamilyListItem>().apply {
                        addAll(filteredFamilies.map { FamilyItem(it) })
                        addAll(orphanedProducts.map { ProductItem(it) })
                    }

                    // Setting this value triggers the selectionStateLive observer above.
                    viewModel.selectionState.value = items
                }
            }
        }

        viewModel.connection(
            viewModel.viewModelScope.plus(
                viewModel.newErrorHandler { SelectDeviceFamilyViewModel.handleError(viewModel, it) }
            ),
            Unit
        ) {
            // The callback only logs a line; it does not use the value it receives.
            LogRouter.log("MBBT_WIFI", "DisconnectBLE device if connected")
        }

        // Shown last; the observer hides it once a list is posted, and LiveData delivers values
        // only after the view lifecycle has started.
        binding!!.loadingView.visibility = View.VISIBLE
    }

    private fun navigateToDetailFragment(state: FamilyListItem) {
        // The destination and its arguments depend on whether a family or a single product was
        // tapped.
        when (state) {
            is FamilyItem -> {
                requireActivity().findNavController(R.id.nav_host_fragment)
                    .navigate(
                        R.id.action_selectDeviceFamilyFragment_to_selectDeviceFamilyDetailFragment,
                        Bundle().also {
                            // The detail screen receives only the family id.
                            it.putString("familyId", state.family.id)
                        }
                    )
            }
            is ProductItem -> {
                requireActivity().findNavController(R.id.nav_host_fragment)
                    .navigate(
                        R.id.action_selectDeviceFamilyFragment_to_provisioningBLEFragment,
                        Bundle().also {
                            // Missing provisioning data becomes an empty string and an empty
                            // array, so both keys are always present.
                            it.putString("provisioningImageUrl", state.product.provisioning?.provisionImage ?: "")
                            it.putStringArray("provisioningInstructions", state.product.provisioning?.instructions?.toTypedArray() ?: emptyArray<String>())
                        }
                    )
            }
        }
    }
}
