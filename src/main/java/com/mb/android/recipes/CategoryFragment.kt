/*
 * Shows recipes for one category, favorites set or typed query, and lets the user search and
 * refine them. It inflates its layout by hand into a CatagoryFragmentBinding. The query field
 * starts a search from three triggers: the keyboard search action, the Enter key and the search
 * button. Typing in it also feeds a debounced autocomplete list into RecipeFilterAdapter. Results,
 * filter counts, brand and error events arrive through view model observers that redraw the list
 * and its labels. The navigation args decide on first display whether the field is locked to a
 * preset filter name or left editable, and which load starts. The list's scroll state is stored in
 * the view model when the view is destroyed and restored on the next view in place of a new load.
 */
package com.mb.android.recipes

import com.mb.android.R
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.mb.android.base.BaseFragment
import com.mb.android.provisioning.SearchTextWatcher
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.android.utils.Lce
import com.mb.android.utils.LoadingView
import com.mb.domain.entities.analytics.AnalyticsTarget
import databinding.CatagoryFragmentBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.LogRouter

class CategoryFragment : BaseFragment<RecipeCategoryViewModel>() {

    /**
     * Read lazily from the fragment arguments. Its filterBundle picks the initial query text, the
     * field mode and which load runs at the end of onViewCreated.
     */
    val args: CategoryFragmentArgs by navArgs()

    override fun initViewModel() {
        // Scoped to this fragment, so the view model and values kept in it, such as listState,
        // query and filterBundle, outlive view destruction while the fragment stays on the back
        // stack.
        viewModel = ViewModelProvider(this).get(RecipeCategoryViewModel::class.java)
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Listeners and observers read it with
     * !!, so any of them running outside that window throws.
     */
    var binding: CatagoryFragmentBinding? = null
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Built on the first non-empty result and never cleared in onDestroyView, so the same adapter
     * is reattached to each new RecyclerView. The focus listener also uses its item count to tell
     * whether results exist.
     */
    var recipeAdapter: RecipesAdapter? = null
    /**
     * Holds the autocomplete LiveData that is currently observed, so the next query can detach it
     * first and an older response cannot overwrite newer suggestions.
     */
    private var suggestionsLiveData: LiveData<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.catagory_fragment, container, false)

        // Every child of the layout is required; the first missing one fails the inflation
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val filtersButton = findRequired<ConstraintLayout>(R.id.filtersButton)
        val categorySearchButton = findRequired<TextView>(R.id.categorySearchButton)
        // Looked up only to fail early if the view is missing; it is not passed to the binding.
        findRequired<ImageView>(R.id.categoryIcon)
        val loadingView = findRequired<LoadingView>(R.id.loadingView)
        val recipeCategoryRecycleView = findRequired<RecyclerView>(R.id.recipeCategoryRecycleView)
        val recipeFilter = findRequired<RecyclerView>(R.id.recipeFilter)
        val actionHeader = findRequired<LargeIconToolbarView>(R.id.actionHeader)
        findRequired<ConstraintLayout>(R.id.searchLayout)
        val categoryQueryEdit = findRequired<AppCompatEditText>(R.id.categoryQueryEdit)
        val filtersTextView = findRequired<TextView>(R.id.filtersTextView)
        val searchDetailTextView1 = findRequired<TextView>(R.id.searchDetailTextView1)
        val searchDetailTextView = findRequired<TextView>(R.id.searchDetailTextView)
        val separator = findRequired<View>(R.id.separator)

        // The cast requires the layout root to be a ConstraintLayout; any other root throws
        // ClassCastException here.
        val root = view as ConstraintLayout
        binding = CatagoryFragmentBinding(
            root, filtersButton, categorySearchButton, loadingView, recipeCategoryRecycleView,
            recipeFilter, actionHeader, categoryQueryEdit, filtersTextView, searchDetailTextView1,
            searchDetailTextView, separator
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Captures the scroll position before the binding is dropped, so that onViewCreated can
        // restore it on this fragment's next view instead of reloading.
        val mLayoutManagerState = binding!!.recipeCategoryRecycleView?.layoutManager?.onSaveInstanceState()
        viewModel.listState = mLayoutManagerState
        // After this, any callback still queued that uses binding!! throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logged on every view creation, including a return from the back stack.
        viewModel.logEvent("recipes_category_view", analyticsTarget = AnalyticsTarget.GA)

        // A fresh layout manager for each view. The scroll state restored near the end of
        // onViewCreated is applied to this instance.
        layoutManager = LinearLayoutManager(context)
        binding!!.recipeCategoryRecycleView.layoutManager = layoutManager

        binding!!.actionHeader.setNavigationIconWithListener(R.drawable.ic_fail) {
            navController.popBackStack()
        }

        // Picking a suggestion writes it into the field and clicks the search button, so it runs
        // the same search as a manual tap. The setText also fires the text watchers, which
        // schedule a new autocomplete request.
        val filterAdapter = RecipeFilterAdapter(emptyList()) { suggestion ->
            binding!!.categoryQueryEdit.setText(suggestion)
            binding!!.categorySearchButton.performClick() // Trigger the search
        }
        binding!!.recipeFilter.layoutManager = LinearLayoutManager(context)
        binding!!.recipeFilter.adapter = filterAdapter

        // Uses the result adapter's item count as the test for existing results. On focus the
        // suggestions show only if there are results. On focus loss they hide only if there are
        // results. For example, with 0 results, losing focus leaves the list's visibility
        // unchanged.
        binding!!.categoryQueryEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            val resultCount = recipeAdapter?.itemCount ?: 0
            if (hasFocus) {
                // If the query hasn't changed, show previous results
                if (resultCount > 0) {
                    binding!!.recipeFilter.visibility = View.VISIBLE
                } else {
                    binding!!.recipeFilter.visibility = View.GONE // No results yet
                }
            } else {
                // When losing focus, hide the suggestions only if there are results
                if (resultCount > 0) {
                    binding!!.recipeFilter.visibility = View.GONE
                }
            }
        }

        // Handles the soft keyboard's search action. Returning true consumes it; any other action
        // falls through to default handling.
        binding!!.categoryQueryEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val queryString = binding!!.categoryQueryEdit.text.toString()
                getRecipesByQuery(queryString)
                true
            } else {
                false
            }
        }

        // Covers Enter from hardware keyboards. Only ACTION_DOWN searches, so one press starts one
        // query rather than one for down and one for up.
        binding!!.categoryQueryEdit.setOnKeyListener { _, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
            {
                val queryString = binding!!.categoryQueryEdit.text.toString()
                getRecipesByQuery(queryString)
                return@setOnKeyListener true
            }
            false
        }

        // Added before the debounce watcher, so the TextView calls it first on each change.
        binding!!.categoryQueryEdit.addTextChangedListener(SearchTextWatcher(this, 1))

        binding!!.categoryQueryEdit.addTextChangedListener(object : TextWatcher {
            // The pending debounce coroutine. At most one is kept, because each change cancels the
            // one before it.
            private var searchJob: Job? = null

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Reads and trims the field's current text rather than using the Editable
                // argument.
                val query = binding!!.categoryQueryEdit.text?.toString()?.trim()

                // Cancel any previous search job
                searchJob?.cancel()

                // Runs in the view lifecycle scope, so a pending delay is cancelled when the view
                // is destroyed. For example, typing "pa" then "pas" within 300 ms cancels the
                // first job during its delay, and only "pas" reaches the view model. A blank query
                // empties the suggestions after the same delay.
                searchJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(300) // Debounce API calls
                    if (!query.isNullOrBlank()) {
                        getAutocompleteSuggestions(query, filterAdapter)
                    } else {
                        filterAdapter.setAutocompleteItems(emptyList())
                    }
                }
            }
        })

        // Sends the untrimmed text, unlike the autocomplete path, which trims it.
        binding!!.categorySearchButton.setOnClickListener {
            val queryString = binding!!.categoryQueryEdit.text.toString()
            getRecipesByQuery(queryString)
        }

        viewModel.brand.observe(
            viewLifecycleOwner,
            Observer { brand ->
                binding!!.loadingView.setBrand(brand)
            }
        )

        // Each emitted list ends a search. It resets the button label, hides the keyboard and
        // suggestions, hides the loader and shows the list.
        viewModel.recipes.observe(
            viewLifecycleOwner,
            Observer { favorites ->
                binding!!.categorySearchButton.setText(R.string.search)
                // Hide the keyboard
                val queryEdit = binding!!.categoryQueryEdit
                val inputManager = queryEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(queryEdit.windowToken, 0)
                binding!!.recipeCategoryRecycleView.visibility = View.VISIBLE
                binding!!.recipeFilter.visibility = View.GONE
                binding!!.loadingView.visibility = View.GONE

                if (favorites.isNotEmpty()) {
                    binding!!.filtersButton.visibility = View.VISIBLE
                    // For example, 12 recipes gives "12 " followed by the search_result_found
                    // string.
                    binding!!.searchDetailTextView.text = "${favorites.size.toString()} ${resources.getString(R.string.search_result_found)}"

                    // Check if adapter is already created
                    val adapter = recipeAdapter
                    // The adapter is built once; later results go through setRecipes on the same
                    // instance. A tap navigates with the recipe id and whatever filterBundle the
                    // view model holds at that moment; the position is not used.
                    if (adapter == null) {
                        recipeAdapter = RecipesAdapter(favorites.toMutableList(), false){recipe, position ->
                            val navController = navController
                            val bundle = viewModel.filterBundle
                            navController.navigate(CategoryFragmentDirections.actionCategoryFragmentToRecipeDetailFragment(recipe.id, bundle))
                        }
                    } else {
                        adapter.setRecipes(favorites)
                    }

                    // A recreated view starts with no adapter on its RecyclerView, so the retained
                    // adapter is attached again here.
                    if (binding!!.recipeCategoryRecycleView.adapter != recipeAdapter) {
                        binding!!.recipeCategoryRecycleView.adapter = recipeAdapter
                    }
                    binding!!.recipeCategoryRecycleView.scrollToPosition(0)
                    viewModel.updateFilterCount() // Update filter count
                } else {
                    binding!!.recipeFilter.visibility = View.GONE // Hide filter suggestions
                    binding!!.searchDetailTextView.text = context?.getString(R.string.search_no_result)
                    binding!!.searchDetailTextView.visibility = View.VISIBLE
                    // The no-result message embeds the text currently in the query field.
                    binding!!.searchDetailTextView1.text = context?.let {
                        String.format(it.getString(R.string.search_no_result_message),
                            binding!!.categoryQueryEdit.text.toString())
                    }
                    binding!!.filtersButton.visibility = View.GONE
                    binding!!.searchDetailTextView1.visibility = View.VISIBLE
                    recipeAdapter?.setRecipes(emptyList())
                    // When a filter bundle exists and a preset query is set, the no-result message
                    // gives way to the filters button so the user can change filters.
                    if (viewModel.filterBundle != null) {
                        if (viewModel.query?.isNotEmpty() == true) {
                            binding!!.searchDetailTextView1.visibility = View.GONE
                            binding!!.filtersButton.visibility = View.VISIBLE
                            viewModel.updateFilterCount() // Update filter count
                        }
                    }
                }
            }
        )

        // Acts only while a filter bundle with enabled set is held. An empty event list leaves the
        // screen. A non-empty one reloads recipes with the bundle and that list. The loader is
        // hidden in every case.
        viewModel.errorEventsFlow.observe(viewLifecycleOwner, { errorEvent ->
            binding!!.loadingView.visibility = View.GONE
            val filterBundle = viewModel.filterBundle
            if (filterBundle != null && filterBundle.enabled) {
                if (errorEvent.isEmpty()) {
                    navController.popBackStack()
                } else {
                    LogRouter.log("CategoryFragment", "fragment result, has favorites and favorites are not empty")
                    viewModel.loadRecipes(filterBundle, errorEvent)
                }
            }
        })

        // For example, a count of 3 shows the search_filters string followed by " (3)", while 0
        // shows the string alone.
        viewModel.numFilters.observe(
            viewLifecycleOwner,
            Observer { count ->
                val filtersText = if (count >= 1) {
                    "${resources.getString(R.string.search_filters)} ($count)"
                } else {
                    "${resources.getString(R.string.search_filters)}"
                }
                binding!!.filtersTextView.text = filtersText
            }
        )

        binding!!.filtersButton.setOnClickListener(CategoryClickListener(this, 1))

        // Listen for results from the filter editor
        requireActivity().supportFragmentManager.setFragmentResultListener("result_is_favorite", viewLifecycleOwner) {
                // Registered on the activity's fragment manager with the view as lifecycle owner,
                // so the listener is removed when this view is destroyed. A later registration
                // under the same key replaces it.
                requestKey, bundle ->
            if (requestKey == "result_is_favorite") {
                // A missing key reads as false.
                val result = bundle.getBoolean("result_is_favorite")
                viewModel.setIsFavorite(result)
            }
        }
        requireActivity().supportFragmentManager.setFragmentResultListener("result_selected_filter", viewLifecycleOwner) {
                requestKey, bundle ->
            if (requestKey == "result_selected_filter") {
                val result = bundle.getString("result_selected_filter")
                // The chosen filter name becomes the query and food intake fields are turned off.
                // Recipes reload only when result_filter_updated is true and a FilterBundle
                // parcelable is present, and then with an empty list.
                viewModel.query = result
                viewModel.areFoodIntakeFieldsEnabled = false
                viewModel.enableFoodIntakeFields(false)
                if (bundle.getBoolean("result_filter_updated")) bundle.getParcelable<com.mb.domain.entities.recipes.FilterBundle>("result_filter_bundle")?.let { viewModel.loadRecipes(it, emptyList()) }
            }
        }

        // Each rule below fills the query only while it is still null, so the first match wins.
        // The order is favorites name, then first food type, then first cooking style. A query
        // already held by the view model, such as one set by a filter result, keeps priority over
        // all three. For example, an enabled bundle with food types yields the favorites name.
        args.let { args ->
            val filterBundleFromArgs = args.filterBundle
            if (filterBundleFromArgs != null) {
                if (filterBundleFromArgs.enabled) {
                    if (viewModel.query == null) {
                        viewModel.query = getString(R.string.is_favorite_filter_name)
                    }
                }
                if (filterBundleFromArgs.foodTypes.isNotEmpty()) {
                    if (viewModel.query == null) {
                        viewModel.query = filterBundleFromArgs.foodTypes[0].filter
                    }
                }
                if (filterBundleFromArgs.cookingStyles.isNotEmpty()) {
                    if (viewModel.query == null) {
                        viewModel.query = filterBundleFromArgs.cookingStyles[0].filter
                    }
                }
                // Locked mode shows the preset query at 44sp. TYPE_NULL and non-focusable keep the
                // keyboard and editing away, and the search button is hidden.
                if (viewModel.query?.isNotEmpty() == true) {
                    // 1. Disable text input
                    LogRouter.log("CategoryFragment", "disable search fields")
                    val query = viewModel.query
                    binding!!.categoryQueryEdit.apply {
                        setText(query)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 44f) // Set custom text size
                        isFocusable = false
                        isCursorVisible = false
                        inputType = InputType.TYPE_NULL
                        isLongClickable = false
                    }
                    binding!!.categorySearchButton.visibility = View.GONE
                } else {
                    // 1. Enable text input
                    LogRouter.log("CategoryFragment", "enable search field")
                    // Falls back to a fixed English hint if the fragment has no context.
                    val query = context?.getString(R.string.search_recipes) ?: "Search Recipes..."
                    val spannableString = SpannableString(query)

                    // Add custom text size span
                    spannableString.setSpan(
                        AbsoluteSizeSpan(40, true), // Size in dp
                        0,
                        query.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The hint carries a 40 dp size span over its whole length; the true flag
                    // makes the size dp rather than pixels.
                    binding!!.categoryQueryEdit.apply {
                        hint = spannableString
                        val queryText = viewModel.query
                        if (queryText?.isNotEmpty() == true) {
                            LogRouter.log("CategoryFragment", "set mainfilter text")
                            setText(viewModel.query)
                        }
                        isFocusable = true
                        isCursorVisible = true
                        inputType = InputType.TYPE_CLASS_TEXT
                        isLongClickable = true
                    }
                    // Stays hidden in editable mode until a non-empty result shows it.
                    binding!!.filtersButton.visibility = View.GONE
                    binding!!.categoryQueryEdit.requestFocus() // Focus the field

                    // Show keyboard
                    val imm = binding!!.categoryQueryEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Requests the keyboard after focus is requested so it opens for the editable
                    // field.
                    imm.showSoftInput(binding!!.categoryQueryEdit, InputMethodManager.SHOW_IMPLICIT)
                }

                // Stored after the query is settled. The result click, the error observer and the
                // empty-result branch all read it from the view model.
                viewModel.filterBundle = filterBundleFromArgs
            }
        }
        // A stored list state means this is a recreated view, so scrolling is restored and no load
        // starts. On a first view the when picks the first matching case. A disabled, non-empty
        // bundle loads filtered recipes, an enabled one loads favorites, and a disabled, empty one
        // starts no load.
        if (viewModel.listState != null) {
            LogRouter.log("CategoryFragment", "restoreInstance")
            binding!!.recipeCategoryRecycleView.layoutManager?.onRestoreInstanceState(viewModel.listState)
        } else {
            when {
                !args.filterBundle.enabled && (!args.filterBundle.isEmpty()) -> {
                    binding!!.loadingView.visibility = View.VISIBLE
                    LogRouter.log("CategoryFragment", "no favorites and filters are not empty")
                    viewModel.loadRecipes(args.filterBundle, emptyList())
                }
                args.filterBundle.enabled -> {
                    binding!!.loadingView.visibility = View.VISIBLE
                    viewModel.loadFavorites()
                }
                !args.filterBundle.enabled -> {
                    args.filterBundle.isEmpty()
                }
            }
        }

        // Called on every view creation, whichever branch ran above.
        viewModel.getSuggestedRecipes()
    }

    /**
     * Detaches the previous suggestions source before observing the new one. The request runs in
     * viewModelScope, so cancelling the debounce job does not cancel a request already started. On
     * error the suggestions and keyboard hide. On success at most 5 items show, and the list
     * becomes visible only when non-empty. Null data hides the list, while an empty list clears
     * the items without changing visibility. Loading changes nothing.
     */
    private fun getAutocompleteSuggestions(query: String, adapter: RecipeFilterAdapter) {
        suggestionsLiveData?.removeObservers(viewLifecycleOwner)
        val liveData = viewModel.getAutocompleteSuggestions(viewModel.viewModelScope, query)
        suggestionsLiveData = liveData
        liveData
            .observe(viewLifecycleOwner, Observer { suggestions ->
                when (suggestions.status) {
                    Lce.Status.ERROR -> {
                        binding!!.recipeFilter.visibility = View.GONE
                        val queryEdit = binding!!.categoryQueryEdit
                        val inputManager = queryEdit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(queryEdit.windowToken, 0)
                    }
                    Lce.Status.SUCCESS -> {
                        suggestions.data?.let { list ->
                            adapter.setAutocompleteItems(list.take(5)) // Show only top 5
                            if (list.isNotEmpty()) binding!!.recipeFilter.visibility = View.VISIBLE
                        } ?: run { binding!!.recipeFilter.visibility = View.GONE }
                    }
                    Lce.Status.LOADING -> {
                        // Show loading state if necessary
                    }
                }
            })
    }

    /**
     * Runs in viewModelScope so the search outlives view recreation. This fragment only renders
     * what viewModel.recipes emits.
     */
    private fun getRecipesByQuery(query: String) {
        viewModel.getRecipesByQuery(viewModel.viewModelScope, query)
    }

}
