/*
 * Shows a recipe filter screen and returns the chosen filter to whichever screen opened it as a
 * fragment result under "result_selected_filter". onViewCreated seeds the view model from the
 * navigation arguments, fills four grids (food type, cooking style, cook time, skill level), then
 * starts the loads. Each tile tap adds or removes the matching enum in the view model's
 * filterBundle and calls applyFilters again. The arrow, the system back key and the apply button
 * end the screen: applyFilter sends the edited bundle with updated=true, and cancelWithResult
 * sends initialFilterBundle with updated=false.
 */
package com.mb.android.recipes

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.provisioning.ProductListAdapter
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.ui.common.ToolbarClickListener
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.recipes.CookTime
import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FilterBundle
import com.mb.domain.entities.recipes.FoodType
import com.mb.domain.entities.recipes.SkillLevel
import app.log.LogRouter
import viewbinding.FilterBinding

class FilterFragment : BaseFragment<FilterViewModel>() {

    /**
     * Assigned in onCreateView only once every required view is found, and set back to null in
     * onDestroyView, so it is non-null only while the view exists.
     */
    var binding: FilterBinding? = null

    /**
     * These stay null until the matching LiveData first gives a non-empty list, so the clear
     * action's ?. calls skip any section that has not loaded yet.
     */
    var foodTypeAdapter: ProductListAdapter? = null
    var cookingStyleAdapter: ProductListAdapter? = null
    var cookTimeAdapter: ProductListAdapter? = null
    var skillLevelAdapter: ProductListAdapter? = null

    /**
     * Chooses between applyFilter and cancelWithResult when the user leaves. onViewCreated resets
     * it to false, and any emission from categoriesView sets it to true.
     */
    var hasFilterChanged = false

    /**
     * Holds the result of copy() on the incoming navigation bundle, taken before the view model
     * gets the bundle; cancelWithResult returns it as the result bundle.
     */
    var initialFilterBundle: FilterBundle? = null

    val navArgs: FilterFragmentArgs by navArgs()

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[FilterViewModel::class.java]
    }

    /**
     * Logs the apply event, then hands the current view-model bundle back with updated=true and
     * pops this screen.
     */
    fun applyFilter() {
        val bundle = viewModel.filterBundle
        // Only non-empty categories get a key, each holding the list's toString(). For example,
        // one food type and three empty lists give a bundle with just "filter_food_types".
        val analyticsBundle = Bundle().apply {
            if (!bundle?.foodTypes.isNullOrEmpty()) {
                putString("filter_food_types", viewModel.filterBundle?.foodTypes.toString())
            }
            if (!bundle?.cookingStyles.isNullOrEmpty()) {
                putString("filter_cooking_styles", viewModel.filterBundle?.cookingStyles.toString())
            }
            if (!bundle?.cookTimes.isNullOrEmpty()) {
                putString("filter_cook_times", viewModel.filterBundle?.cookTimes.toString())
            }
            if (!bundle?.skillLevels.isNullOrEmpty()) {
                putString("filter_skill_level", viewModel.filterBundle?.skillLevels.toString())
            }
        }

        viewModel.logEvent("recipes_filter_apply", analyticsBundle, AnalyticsTarget.GA)

        // This return comes after the log call, so the apply event is logged even with no bundle;
        // in that case no result is set and navigateUp is not reached.
        val filterBundle = viewModel.filterBundle ?: return
        val result = Bundle().apply {
            putParcelable("result_filter_bundle", filterBundle)
            putBoolean("result_filter_updated", true)
        }

        // The result goes to the activity's fragment manager, so a listener registered for
        // "result_selected_filter" on that manager receives it.
        requireActivity().supportFragmentManager.setFragmentResult(
            "result_selected_filter",
            result,
        )
        navController.navigateUp()
    }

    companion object {
        @JvmStatic
        fun cancelWithResult(fragment: FilterFragment) {
            val result = Bundle().apply {
                putParcelable("result_filter_bundle", fragment.initialFilterBundle)
                putBoolean("result_filter_updated", false)
            }

            fragment.requireActivity().supportFragmentManager.setFragmentResult(
                "result_selected_filter",
                result,
            )
            fragment.navController.navigateUp()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_filter, container, false)
        // Id of the required child view that is checked last, reported if it is missing
        var missingId = R.id.btnApply
        // Each lookup leaves the run block on null. Control then falls through to the throw below,
        // which names the view recorded in missingId.
        run {
            val applyButton = ViewBindings.findChildViewById<View>(view, R.id.btnApply) as Button? ?: return@run
            missingId = R.id.filter_toolbar
            val toolbar = ViewBindings.findChildViewById<View>(view, R.id.filter_toolbar) as LargeIconToolbarView? ?: return@run
            missingId = R.id.progressBarConnecting
            val progressBar = ViewBindings.findChildViewById<View>(view, R.id.progressBarConnecting) as ProgressBar? ?: return@run
            missingId = R.id.recyclerCookTime
            val cookTimes = ViewBindings.findChildViewById<View>(view, R.id.recyclerCookTime) as RecyclerView? ?: return@run
            missingId = R.id.recyclerCookingStyles
            val cookingStyles = ViewBindings.findChildViewById<View>(view, R.id.recyclerCookingStyles) as RecyclerView? ?: return@run
            missingId = R.id.recyclerFoodType
            val foodTypes = ViewBindings.findChildViewById<View>(view, R.id.recyclerFoodType) as RecyclerView? ?: return@run
            missingId = R.id.recyclerSkillLevel
            val skillLevels = ViewBindings.findChildViewById<View>(view, R.id.recyclerSkillLevel) as RecyclerView? ?: return@run
            missingId = R.id.txt_cooking_style
            // The four section labels are checked for presence but not stored in the binding.
            if (ViewBindings.findChildViewById<View>(view, R.id.txt_cooking_style) as TextView? == null) return@run
            missingId = R.id.txt_cooking_time
            if (ViewBindings.findChildViewById<View>(view, R.id.txt_cooking_time) as TextView? == null) return@run
            missingId = R.id.txt_food_type
            if (ViewBindings.findChildViewById<View>(view, R.id.txt_food_type) as TextView? == null) return@run
            missingId = R.id.txtInvisible
            val headerTitle = ViewBindings.findChildViewById<View>(view, R.id.txtInvisible) as TextView? ?: return@run
            missingId = R.id.txt_skill_level
            if (ViewBindings.findChildViewById<View>(view, R.id.txt_skill_level) as TextView? == null) return@run
            missingId = R.id.viewTopLine
            val footer = ViewBindings.findChildViewById<View>(view, R.id.viewTopLine) ?: return@run

            // The cast assumes the inflated root is a ConstraintLayout; any other root type throws
            // ClassCastException here.
            val layout = view as ConstraintLayout
            val newBinding = FilterBinding()
            newBinding.applyButton = applyButton
            newBinding.toolbar = toolbar
            newBinding.progressBar = progressBar
            newBinding.cookTimes = cookTimes
            newBinding.cookingStyles = cookingStyles
            newBinding.foodTypes = foodTypes
            newBinding.skillLevels = skillLevels
            newBinding.headerTitle = headerTitle
            newBinding.footer = footer
            binding = newBinding
            return layout
        }
        // Reached only through an early return@run, so missingId names the first required view
        // that was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.logEvent(
            eventName = "recipes_filter_view",
            analyticsTarget = AnalyticsTarget.GA,
        )
        // Resets the flag on every view creation, so a recreated view starts from "unchanged"
        // until categoriesView emits again.
        hasFilterChanged = false
        LogRouter.log("FilterFragment", "FilterFragment: $this")

        // With no incoming bundle, initialFilterBundle and viewModel.filterBundle keep their prior
        // values. The tile callbacks then skip every edit, because each one needs a non-null
        // currentBundle.
        val filterBundle = navArgs.filterBundle
        if (filterBundle != null) {
            initialFilterBundle = filterBundle.copy()
            // The view model gets the navigation bundle itself, not the copy, so the tile
            // callbacks edit that object's lists in place.
            viewModel.filterBundle = filterBundle
            viewModel.applyFilters(filterBundle)
        }
        // Optional arguments overwrite the view-model fields only when present; otherwise the
        // existing values stay.
        navArgs.mainFilter?.let { viewModel.filterNames = it }
        navArgs.presetFilter?.let { viewModel.query = it }

        // Non-null here because onCreateView either assigns binding or throws.
        val viewBinding = binding!!
        with(viewBinding) {
            val toolbarView = toolbar as LargeIconToolbarView
            // Same rule as the system back key: apply if anything changed, otherwise cancel.
            toolbarView.setNavigationIconWithListener(R.drawable.ic_arrow_back) {
                if (hasFilterChanged) {
                    applyFilter()
                } else {
                    cancelWithResult(this@FilterFragment)
                }
            }

            val toolbarTitle = resources.getString(R.string.recipe_filter)
            toolbarView.setToolbarTitle(toolbarTitle)

            val clearFilter = resources.getString(R.string.recipe_filter_clear)
            toolbarView.rightTitleView.text = clearFilter

            // The "clear" action on the right of the toolbar. It resets each loaded adapter, trims
            // the bundle, then publishes the bundle and reruns the filters.
            toolbarView.rightContainer.setOnClickListener(
                ToolbarClickListener({
                    foodTypeAdapter?.resetFilters()
                    cookingStyleAdapter?.resetFilters()
                    cookTimeAdapter?.resetFilters()
                    skillLevelAdapter?.resetFilters()

                    // Food types and cooking styles are not cleared outright. An entry is removed
                    // only when some item in the view model's nested lists has the same title and
                    // is selected, read after the adapters' resetFilters calls above.
                    viewModel.filterBundle?.foodTypes?.removeIf { foodType ->
                        viewModel.foods.any { it.any { item -> item.title == foodType.name && item.selected } }
                    }
                    viewModel.filterBundle?.cookingStyles?.removeIf { cookingStyle ->
                        viewModel.cookingStyles.any { it.any { item -> item.title == cookingStyle.name && item.selected } }
                    }
                    // Cook times and skill levels are emptied outright, with no lookup against the
                    // view-model lists.
                    viewModel.filterBundle?.cookTimes?.clear()
                    viewModel.filterBundle?.skillLevels?.clear()

                    // The trimmed bundle is posted to categories and passed to applyFilters;
                    // nothing happens when filterBundle is null.
                    viewModel.filterBundle?.let {
                        viewModel.categories.value = it
                        viewModel.applyFilters(it)
                    }
                }, 2),
            )

            // Any emission counts as a change, whatever its value, so leaving afterwards goes
            // through applyFilter.
            viewModel.categoriesView?.observe(
                viewLifecycleOwner,
            ) { hasFilterChanged = true }

            (applyButton as Button).setOnClickListener(CategoryClickListener(this@FilterFragment, 2))

            // The header update runs 300 ms after each emission on the main thread. A null or
            // empty text hides the footer; otherwise the header shows the text plus a colon and
            // the footer is shown.
            viewModel.foodTypesView.observe(viewLifecycleOwner) { text ->
                Handler(Looper.getMainLooper()).postDelayed({
                    if (text.isNullOrEmpty()) {
                        (footer as View).visibility = View.GONE
                    } else {
                        (headerTitle as TextView).text = text.plus(":")
                        (footer as View).visibility = View.VISIBLE
                    }
                }, 300)
            }

            viewModel.loadingView.observe(viewLifecycleOwner) {
                if (it) {
                    (progressBar as ProgressBar).visibility = View.VISIBLE
                } else {
                    (progressBar as ProgressBar).visibility = View.GONE
                }
            }

            // The recipesView list feeds the food-type grid. An empty or null list leaves the
            // current adapter and layout manager in place.
            viewModel.recipesView.observe(
                viewLifecycleOwner,
            ) { list ->
                if (!list.isNullOrEmpty()) {
                    (foodTypes as RecyclerView).layoutManager =
                        GridLayoutManager(context, 3)
                    // The callback receives the tapped item after its selected state has changed.
                    // It maps the title to a FoodType and syncs the bundle's list with that state.
                    foodTypeAdapter = ProductListAdapter(list) {
                        val filterViewModel = viewModel
                        val foodType = FoodType.enumOf(it.title)
                        val currentBundle = filterViewModel.filterBundle
                        if (it.selected) {
                            // The contains checks keep each enum at most once and skip
                            // applyFilters when nothing changes. For example, selecting a type
                            // already in the list adds nothing and does not refilter.
                            if (currentBundle != null && !currentBundle.foodTypes.contains(foodType)) {
                                currentBundle.foodTypes.add(foodType)
                                filterViewModel.applyFilters(currentBundle)
                            }
                        } else {
                            if (currentBundle != null && currentBundle.foodTypes.contains(foodType)) {
                                currentBundle.foodTypes.remove(foodType)
                                filterViewModel.applyFilters(currentBundle)
                            }
                        }
                    }
                    (this@FilterFragment.binding!!.foodTypes as RecyclerView).adapter = foodTypeAdapter
                }
            }

            viewModel.cookingStylesView.observe(
                viewLifecycleOwner,
            ) { list ->
                if (!list.isNullOrEmpty()) {
                    (cookingStyles as RecyclerView).layoutManager =
                        GridLayoutManager(context, 3)
                    // Same add/remove sync as food types, for cookingStyles.
                    cookingStyleAdapter = ProductListAdapter(list) {
                        val filterViewModel = viewModel
                        val cookingStyle = CookingStyle.enumOf(it.title)
                        val currentBundle = filterViewModel.filterBundle
                        if (it.selected) {
                            if (currentBundle != null && !currentBundle.cookingStyles.contains(cookingStyle)) {
                                currentBundle.cookingStyles.add(cookingStyle)
                                filterViewModel.applyFilters(currentBundle)
                            }
                        } else {
                            if (currentBundle != null && currentBundle.cookingStyles.contains(cookingStyle)) {
                                currentBundle.cookingStyles.remove(cookingStyle)
                                filterViewModel.applyFilters(currentBundle)
                            }
                        }
                    }
                    (this@FilterFragment.binding!!.cookingStyles as RecyclerView).adapter = cookingStyleAdapter
                }
            }

            viewModel.cookTimesView.observe(viewLifecycleOwner) { list ->
                if (!list.isNullOrEmpty()) {
                    (cookTimes as RecyclerView).layoutManager =
                        GridLayoutManager(context, 3)
                    // Same sync for cookTimes; the title is mapped through enumOfTitle rather than
                    // enumOf.
                    cookTimeAdapter = ProductListAdapter(list) {
                        val filterViewModel = viewModel
                        val cookTime = CookTime.enumOfTitle(it.title)
                        val currentBundle = filterViewModel.filterBundle
                        if (it.selected) {
                            if (currentBundle != null && !currentBundle.cookTimes.contains(cookTime)) {
                                currentBundle.cookTimes.add(cookTime)
                                filterViewModel.applyFilters(currentBundle)
                            }
                        } else {
                            if (currentBundle != null && currentBundle.cookTimes.contains(cookTime)) {
                                currentBundle.cookTimes.remove(cookTime)
                                filterViewModel.applyFilters(currentBundle)
                            }
                        }
                    }
                    (this@FilterFragment.binding!!.cookTimes as RecyclerView).adapter = cookTimeAdapter
                }
            }

            viewModel.skillLevelsView.observe(viewLifecycleOwner) { list ->
                if (!list.isNullOrEmpty()) {
                    (skillLevels as RecyclerView).layoutManager =
                        GridLayoutManager(context, 2)
                    // Same sync for skillLevels.
                    skillLevelAdapter = ProductListAdapter(list) {
                        val filterViewModel = viewModel
                        val skillLevel = SkillLevel.enumOf(it.title)
                        val currentBundle = filterViewModel.filterBundle
                        if (it.selected) {
                            if (currentBundle != null && !currentBundle.skillLevels.contains(skillLevel)) {
                                currentBundle.skillLevels.add(skillLevel)
                                filterViewModel.applyFilters(currentBundle)
                            }
                        } else {
                            if (currentBundle != null && currentBundle.skillLevels.contains(skillLevel)) {
                                currentBundle.skillLevels.remove(skillLevel)
                                filterViewModel.applyFilters(currentBundle)
                            }
                        }
                    }
                    (this@FilterFragment.binding!!.skillLevels as RecyclerView).adapter = skillLevelAdapter
                }
            }

            // These loads start after every observer above is registered.
            viewModel.getFavorites()
            viewModel.getFoodTypes()
            viewModel.getCookingStyles()
            viewModel.getCookTimes()
            viewModel.getSkillLevels()
        }

        // Tied to viewLifecycleOwner, so the callback is removed with the view. It applies the
        // same apply-or-cancel rule as the toolbar arrow.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (hasFilterChanged) applyFilter() else cancelWithResult(this@FilterFragment)
        }
    }
}
