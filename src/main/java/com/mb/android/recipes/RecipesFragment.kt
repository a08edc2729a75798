/*
 * Builds the recipes home screen: rows of food-type and cooking-style filters, several horizontal
 * recipe lists, and a recipe-of-the-month card. onViewCreated gives each RecyclerView a horizontal
 * layout manager, observes the view model's LiveData, wires the header buttons and then asks the
 * view model to load every section. Each non-empty emission builds a fresh adapter and puts it on
 * its recycler, and taps navigate to the category screen with a FilterBundle or to a recipe's
 * detail by id. Adapters, layout managers and the binding live in fields from onViewCreated until
 * onDestroyView clears them. IfLoggedClickListener runs a button's action only after an
 * asynchronous sign-in check, with one shared flag that lets just one check run at a time.
 */
package com.mb.android.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.devices.ActionClickListener
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.recipes.CookTime
import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FilterBundle
import com.mb.domain.entities.recipes.FoodType
import com.mb.domain.entities.recipes.SkillLevel
import com.mb.android.databinding.FragmentRecipesBinding
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.AppGlobals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

	/**
	 * Holds one adapter and layout manager per list, so a later emission can replace an adapter
	 * while its recycler keeps the same layout manager.
	 */
	@StabilityInferred(parameters = 0)
class RecipesFragment : BaseFragment<RecipesViewModel>(){

    private var _binding: FragmentRecipesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * A LayoutManager can be attached to only one RecyclerView, so each list gets its own instead
     * of sharing one.
     */
    private var foodTypeLayoutManager : LinearLayoutManager? = null
    private var cookingStyleLayoutManager : LinearLayoutManager? = null
    private var foodTypeAdapter: RecipeFilterAdapter? = null
    private var cookingStyleAdapter: RecipeFilterAdapter? = null

    private var poultryLayoutManager: LinearLayoutManager? = null
    private var poultryAdapter: RecipesAdapter? = null

    private var braisedLayoutManager: LinearLayoutManager? = null
    private var braisedAdapter: RecipesAdapter? = null

    private var smokedLayoutManager: LinearLayoutManager? = null
    private var smokedAdapter: RecipesAdapter? = null

    private var suggestionsLayoutManager: LinearLayoutManager? = null
    private var suggestionsAdapter: RecipesAdapter? = null

	override fun initViewModel() {
		// Scoped to the fragment, not its view, so loaded data outlives a destroyed and recreated
		// view.
		viewModel = ViewModelProvider(this)[RecipesViewModel::class.java]
	}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentRecipesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The fragment can outlive its view, for example on the back stack, so dropping these
        // fields releases the old view hierarchy.
        foodTypeLayoutManager = null
        cookingStyleLayoutManager = null
        foodTypeAdapter = null
        cookingStyleAdapter = null
        poultryLayoutManager = null
        poultryAdapter = null
        braisedLayoutManager = null
        braisedAdapter = null
        smokedLayoutManager = null
        smokedAdapter = null
				suggestionsLayoutManager = null
				suggestionsAdapter = null
        // Cleared before super so nothing in this class reaches views that are being torn down.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       // Runs on every view creation, so returning to this screen from the back stack logs the
       // event again.
       viewModel.logEvent("recipes_view", analyticsTarget = AnalyticsTarget.GA)

        foodTypeLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        cookingStyleLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        poultryLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        braisedLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        smokedLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
				suggestionsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        binding.recyclerFoodTypes.layoutManager = foodTypeLayoutManager
        binding.recyclerCookingStyle.layoutManager = cookingStyleLayoutManager
        binding.recyclerPoultry.layoutManager = poultryLayoutManager
        binding.recyclerBraised.layoutManager = braisedLayoutManager
        binding.recyclerSmoked.layoutManager = smokedLayoutManager
				binding.suggestionsRecycler.layoutManager = suggestionsLayoutManager

        // Null and empty lists are skipped, leaving any earlier adapter on the recycler.
        viewModel.recipes.observe(viewLifecycleOwner) { recipes ->
            recipes?.let {
								if (it.isNotEmpty()) {
									// The clicked item is logged as text, then converted with
									// FoodType.enumOf to build the filter.
									foodTypeAdapter = RecipeFilterAdapter(it, 1) { item ->

                    val bundle = Bundle().apply {
                        putString("recipe_food_type_value", item.toString())
                    }
                    viewModel.logEvent("recipes_food_type", bundle, AnalyticsTarget.GA)

                    val foodType = FoodType.enumOf(item)
                    val foodTypeSet = arrayListOf(foodType)
                    val cookingStyleSet = arrayListOf<CookingStyle>()
                    val cookTimeSet = arrayListOf<CookTime>()
                    val skillLevelSet = arrayListOf<SkillLevel>()

                    // Only the tapped food type is set; the other three filter lists are empty.
                    val filterBundle =
                        FilterBundle(foodTypeSet, cookingStyleSet, cookTimeSet, skillLevelSet, enabled = false)

                    navController.navigate(
                        RecipesFragmentDirections.actionToCategoryFragment(filterBundle)
                    )
                }

                // Set inside the non-empty check, so the recycler gets no adapter until the first
                // non-empty list arrives.
                binding.recyclerFoodTypes.adapter = foodTypeAdapter
									}
								}
            }

        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            categories?.let {
								if (it.isNotEmpty()) {
									cookingStyleAdapter = RecipeFilterAdapter(it, 0) { item ->

                    val bundle = Bundle().apply {
                        putString("recipe_cooking_style_value", item.toString())
                    }
                    viewModel.logEvent("recipes_cooking_style", bundle, AnalyticsTarget.GA)

                    val foodTypeSet = arrayListOf<FoodType>()
                    // Mirrors the food-type handler, except that only the cooking-style list holds
                    // a value.
                    val cookingStyle = CookingStyle.enumOf(item)
                    val cookingStyleSet = arrayListOf(cookingStyle)
                    val cookTimeSet = arrayListOf<CookTime>()
                    val skillLevelSet = arrayListOf<SkillLevel>()

                    val filterBundle =
                        FilterBundle(
                            foodTypes = foodTypeSet,
                            cookingStyles = cookingStyleSet,
                            cookTimes = cookTimeSet,
                            skillLevels = skillLevelSet,
                            enabled = false
                        )

                    navController.navigate(
                        RecipesFragmentDirections.actionToCategoryFragment(filterBundle)
                    )
                }
                binding.recyclerCookingStyle.adapter = cookingStyleAdapter
									}
								}
            }

        // An empty or null list hides the poultry section, its recycler and recipesCookingStyle
        // together. The three are shown again only when a non-empty list arrives.
        viewModel.detail.observe(viewLifecycleOwner) { detail ->
								if (!detail.isNullOrEmpty()) {
									binding.txtPoultry.visibility = View.VISIBLE
									binding.recyclerPoultry.visibility = View.VISIBLE
									binding.recipesCookingStyle.visibility = View.VISIBLE
									// Each non-empty emission replaces the adapter rather than
									// updating the old one; a tap opens the detail screen with the
									// item's id.
									poultryAdapter = RecipesAdapter(detail, true) { item, _ ->
										navController.navigate(
											RecipesFragmentDirections.actionToRecipeDetail(item.id)
                    )
                }
                binding.recyclerPoultry.adapter = poultryAdapter
									} else {
										binding.txtPoultry.visibility = View.GONE
										binding.recipesCookingStyle.visibility = View.GONE
										binding.recyclerPoultry.visibility = View.GONE
									}
        }

        // An empty or null emission leaves the previous adapter and its contents in place.
        viewModel.braised.observe(viewLifecycleOwner) { loading ->
            loading?.let {
								if (it.isNotEmpty()) {
									// toMutableList hands the adapter its own copy of the emitted
									// list.
									braisedAdapter = RecipesAdapter(it.toMutableList(), true) { item, _ ->
										navController.navigate(
											RecipesFragmentDirections.actionToRecipeDetail(item.id)
                    )
                }
                binding.recyclerBraised.adapter = braisedAdapter
									}
            }
        }

        // As with braised, an empty emission changes nothing.
        viewModel.smoked.observe(viewLifecycleOwner) { error ->
            error?.let {
								if (it.isNotEmpty()) {
									smokedAdapter = RecipesAdapter(it.toMutableList(), true) { item, _ ->
										navController.navigate(
											RecipesFragmentDirections.actionToRecipeDetail(item.id)
                    )
                }
                binding.recyclerSmoked.adapter = smokedAdapter
									}
            }
        }

				// This button and recipesCookingStyle both open the category screen with every
				// filter list empty.
				binding.recipesFoodType.setOnClickListener(object: IfLoggedClickListener() {
					override fun onClickIfLogged(v: View) {
						navController.navigate(
							RecipesFragmentDirections.actionToCategoryFragment(
								FilterBundle(
									foodTypes = arrayListOf(),
									cookingStyles = arrayListOf(),
									cookTimes = arrayListOf(),
									skillLevels = arrayListOf(),
									enabled = false
								)
							)
						)
					}
				})
				binding.recipesCookingStyle.setOnClickListener(object: IfLoggedClickListener() {
					override fun onClickIfLogged(v: View) {
						navController.navigate(
							RecipesFragmentDirections.actionToCategoryFragment(
								FilterBundle(
									foodTypes = arrayListOf(),
									cookingStyles = arrayListOf(),
									cookTimes = arrayListOf(),
									skillLevels = arrayListOf(),
									enabled = false
								)
							)
						)
					}
				})
				binding.cookTimeButton.setOnClickListener(object: IfLoggedClickListener() {
					override fun onClickIfLogged(v: View) {
					}
				})
				binding.skillLevelButton.setOnClickListener(object: IfLoggedClickListener() {
					override fun onClickIfLogged(v: View) {
					}
				})
				binding.favoritesButton.setOnClickListener(object: IfLoggedClickListener() {
					override fun onClickIfLogged(v: View) {
                    // The only navigation in this file that passes enabled = true.
                    navController.navigate(
                        RecipesFragmentDirections.actionToCategoryFragment(
                            FilterBundle(
															foodTypes = arrayListOf(),
															cookingStyles = arrayListOf(),
															cookTimes = arrayListOf(),
															skillLevels = arrayListOf(),
															enabled = true
                            )
                        )
                    )
                }
            })

        // saved fills suggestionsRecycler. An empty emission leaves the current adapter
        // unchanged.
        viewModel.saved.observe(viewLifecycleOwner) { message ->
            message?.let {
								if (it.isNotEmpty()) {
									// Same pattern as braised and smoked: a tap opens the tapped
									// recipe's detail.
									suggestionsAdapter = RecipesAdapter(it.toMutableList(), true) { item, _ ->
										navController.navigate(
											RecipesFragmentDirections.actionToRecipeDetail(item.id)
                    )
                }
										binding.suggestionsRecycler.adapter = suggestionsAdapter
                }
            }
        }

        viewModel.filters.observe(viewLifecycleOwner) { filter ->
            filter?.let {
                // A null value leaves the card as it was.
                with(binding) {
                    recipeOfTheMonth.apply {
                        Glide.with(requireActivity())
                            .load(it.imageUrl)
                            .centerCrop()
                            .transform(
                                CenterCrop(),
                                RoundedCorners(
                                    (resources.getDimension(R.dimen.margin_medium_large))
                                        .toInt()
                                )
                            )
                            .into(imgRecipe)
                        txtRecipeMonthDescription.text = it.title
                        // Visibility is set only when a cook time exists; a later value with no
                        // cook time keeps the earlier text and visibility.
                        it.cookTime?.let {
                            txtTime.text = it.friendlyName
                            txtTime.visibility = View.VISIBLE
                        }
                        // With no food-type list, txtTypeAndStyle is left unchanged; inside the
                        // lambdas below, it refers to each list element.
                        it.foodType?.let { foodTypes ->
                            val categories = foodTypes.filterNotNull().joinToString { it.filter.toString() }
                            val cookingStyle = it.cookingStyle?.let { styles ->
                                styles.filterNotNull().joinToString { it.name }.takeIf { it.isNotEmpty() }
                            }
                            // Two food types and no cooking style give "<type1>, <type2>". Adding
                            // one style gives "<type1>, <type2> - <style>". With a null or empty
                            // style list, orEmpty drops the " - " suffix.
                            txtTypeAndStyle.text = categories + cookingStyle?.let { " - $it" }.orEmpty()
                        }

                        // The listener gets the recipe of the month and this fragment as its
                        // context.
                        root.setOnClickListener(ActionClickListener(9, it, this@RecipesFragment))
                    }
                }
            }
        }

        // Loads start only after every observer is registered; LiveData would also deliver a value
        // set earlier once the view lifecycle starts.
        viewModel.getFoodTypes()
        viewModel.getCookingStyles()
        viewModel.getSavedRecipes()
        viewModel.getPoultryRecipes()
        viewModel.getBraisedRecipes()
        viewModel.getSmokedRecipes()
        viewModel.getRecipeOfTheMonth()
    }
}

/** Passes a click on to onClickIfLogged only while a user is signed in. */
abstract class IfLoggedClickListener : View.OnClickListener {
    /**
     * Runs on the main dispatcher, only after the sign-in check passes and while the view is still
     * attached.
     */
    abstract fun onClickIfLogged(v: View)

    override fun onClick(v: View) {
        // Taps on any of these buttons are dropped while a check is running.
        if (pending) return
        pending = true
        AppGlobals.scope.launch(Dispatchers.Main) {
            try {
                // If the view has left the window during the check, for example after another
                // navigation, the action is skipped.
                if (UserRepo.instance.isUserLoggedIn() && v.isAttachedToWindow) onClickIfLogged(v)
            } finally {
                // Reset in finally so an exception in the check cannot leave every button blocked.
                pending = false
            }
        }
    }

    /** One check at a time for all these buttons, so a second tap cannot navigate from the new screen. */
    companion object {
        /**
         * onClick runs on the main thread and the reset runs on Dispatchers.Main, so this flag is
         * touched only from that thread.
         */
        private var pending = false
    }
}
