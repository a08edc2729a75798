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
import app.ui.session.FragmentRecipesBinding

	@StabilityInferred(parameters = 0)
class RecipesFragment : BaseFragment<RecipesViewModel>(){

    private var _binding: FragmentRecipesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only touch binding while the
     * view exists.
     */
    private val binding get() = _binding!!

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
		// Scoped to this fragment, so the view model outlives view recreation and configuration
		// changes.
		viewModel = ViewModelProvider(this)[RecipesViewModel::class.java]
	}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRecipesBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Drops every adapter and layout manager along with the binding, so the fragment, which can
     * outlive its view on the back stack, keeps no objects built for the destroyed view.
     */
    override fun onDestroyView() {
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
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       // Runs on every view creation, so returning from the back stack logs the view again.
       viewModel.logEvent("recipes_view", target = AnalyticsTarget.GA)

        foodTypeLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        cookingStyleLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        poultryLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        braisedLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        smokedLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
				suggestionsLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        binding.foodTypeRecycler.layoutManager = foodTypeLayoutManager
        binding.cookingStyleRecycler.layoutManager = cookingStyleLayoutManager
        binding.poultryRecycler.layoutManager = poultryLayoutManager
        binding.braisedRecycler.layoutManager = braisedLayoutManager
        binding.smokedRecycler.layoutManager = smokedLayoutManager
				binding.suggestionsRecycler.layoutManager = suggestionsLayoutManager

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // never reach the nulled binding. Each non-empty emission builds a new adapter rather than
        // updating the old one.
        viewModel.recipes.observe(viewLifecycleOwner) { recipes ->
            recipes?.let {
								if (it.isNotEmpty()) {
									foodTypeAdapter = RecipeFilterAdapter(it, 1) { item ->

                    val bundle = Bundle().apply {
                        putString("recipe_food_type_value", item.toString())
                    }
                    viewModel.logEvent("recipes_food_type", bundle, AnalyticsTarget.GA)

                    // Only the tapped food type is set. All other filter lists stay empty and
                    // favorites stay off, so the category screen filters on food type alone.
                    val foodType = FoodType.parseFoodType(item.toString())
                    val foodTypeSet = arrayListOf(foodType)
                    val cookingStyleSet = arrayListOf<CookingStyle>()
                    val cookTimeSet = arrayListOf<CookTime>()
                    val skillLevelSet = arrayListOf<SkillLevel>()

                    val filterBundle =
                        FilterBundle(foodTypeSet, cookingStyleSet, cookTimeSet, skillLevelSet, showFavorites = false)

                    navController.navigate(
                        RecipesFragmentDirections.actionToCategoryFragment(filterBundle)
                    )
                }

                binding.foodTypeRecycler.adapter = foodTypeAdapter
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

                    // Mirror of the food-type path: only the tapped cooking style is set in the
                    // bundle.
                    val foodTypeSet = arrayListOf<FoodType>()
                    val cookingStyle = CookingStyle.parseCookingStyle(item.toString())
                    val cookingStyleSet = arrayListOf(cookingStyle)
                    val cookTimeSet = arrayListOf<CookTime>()
                    val skillLevelSet = arrayListOf<SkillLevel>()

                    val filterBundle =
                        FilterBundle(
                            foodTypeSet = foodTypeSet,
                            cookingStyleSet = cookingStyleSet,
                            cookTimeSet = cookTimeSet,
                            levelSet = skillLevelSet,
                            showFavorites = false
                        )

                    navController.navigate(
                        RecipesFragmentDirections.actionToCategoryFragment(filterBundle)
                    )
                }
                binding.cookingStyleRecycler.adapter = cookingStyleAdapter
									}
								}
            }

        // An empty or null list hides the poultry section, its recycler and cookingStyleButton
        // together. The three are shown again only when a non-empty list arrives.
        viewModel.detail.observe(viewLifecycleOwner) { detail ->
								if (!detail.isNullOrEmpty()) {
									binding.poultrySection.visibility = View.VISIBLE
									binding.poultryRecycler.visibility = View.VISIBLE
									binding.cookingStyleButton.visibility = View.VISIBLE
									poultryAdapter = RecipesAdapter(detail, true) { item, _ ->
										navController.navigate(
											RecipesFragmentDirections.actionToRecipeDetail(item.id)
                    )
                }
                binding.poultryRecycler.adapter = poultryAdapter
									} else {
										binding.poultrySection.visibility = View.GONE
										binding.cookingStyleButton.visibility = View.GONE
										binding.poultryRecycler.visibility = View.GONE
									}
        }

        // loading carries the recipe list for braisedRecycler. An empty or null emission leaves
        // the previous adapter and its contents in place.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            loading?.let {
								if (it.isNotEmpty()) {
									braisedAdapter = RecipesAdapter(it.toMutableList(), true) { item, _ ->
										navController.navigate(
											RecipesFragmentDirections.actionToRecipeDetail(item.id)
                    )
                }
                binding.braisedRecycler.adapter = braisedAdapter
									}
            }
        }

        // error carries the recipe list for smokedRecycler. As with braised, an empty emission
        // changes nothing.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let {
								if (it.isNotEmpty()) {
									smokedAdapter = RecipesAdapter(it.toMutableList(), true) { item, _ ->
										navController.navigate(
											RecipesFragmentDirections.actionToRecipeDetail(item.id)
                    )
                }
                binding.smokedRecycler.adapter = smokedAdapter
									}
            }
        }

				// Opens the category screen with every filter list empty.
				binding.foodTypeButton.setOnClickListener(object: IfLoggedClickListener() {
					override fun onClickIfLogged(v: View) {
						navController.navigate(
							RecipesFragmentDirections.actionToCategoryFragment(
								FilterBundle(
									foodTypeSet = arrayListOf(),
									cookingStyleSet = arrayListOf(),
									cookTimeSet = arrayListOf(),
									levelSet = arrayListOf(),
									showFavorites = false
								)
							)
						)
					}
				})
				binding.cookingStyleButton.setOnClickListener(object: IfLoggedClickListener() {
					override fun onClickIfLogged(v: View) {
						navController.navigate(
							RecipesFragmentDirections.actionToCategoryFragment(
								FilterBundle(
									foodTypeSet = arrayListOf(),
									cookingStyleSet = arrayListOf(),
									cookTimeSet = arrayListOf(),
									levelSet = arrayListOf(),
									showFavorites = false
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
				// Same empty filters as the category buttons, but showFavorites is true.
				binding.favoritesButton.setOnClickListener(object: IfLoggedClickListener() {
					override fun onClickIfLogged(v: View) {
                    navController.navigate(
                        RecipesFragmentDirections.actionToCategoryFragment(
                            FilterBundle(
															foodTypeSet = arrayListOf(),
															cookingStyleSet = arrayListOf(),
															cookTimeSet = arrayListOf(),
															levelSet = arrayListOf(),
															showFavorites = true
                            )
                        )
                    )
                }
            })

        // message fills suggestionsRecycler. An empty emission leaves the current adapter
        // unchanged.
        viewModel.message.observe(viewLifecycleOwner) { message ->
            message?.let {
								if (it.isNotEmpty()) {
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
                with(binding) {
                    recipeCard.apply {
                        // Glide ties this request to the activity lifecycle, not to the fragment
                        // view.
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
                            .into(image)
                        title.text = it.title
                        // time is made visible only when a cook time exists. Otherwise its
                        // visibility is left as it already was.
                        it.cookTime?.let {
                            time.text = it.friendlyName
                            time.visibility = View.VISIBLE
                        }
                        // ingredients is set only when foodType is non-null, so a card without
                        // food types keeps its previous text.
                        it.foodType?.let { foodTypes ->
                            val categories = kotlin.collections.x.D0(foodTypes).joinToString { it.filter.toString() }
                            val cookingStyle = it.cookingStyle?.let { styles ->
                                kotlin.collections.x.D0(styles).joinToString { it.name }
                            }
                            // Two food types and no cooking style give "<type1>, <type2>". Adding
                            // one style gives "<type1>, <type2> - <style>". With a null style,
                            // orEmpty drops the " - " suffix.
                            ingredients.text = categories + cookingStyle?.let { " - $it" }.orEmpty()
                        }

                        card.setOnClickListener(ActionClickListener(9, it, this@RecipesFragment))
                    }
                }
            }
        }

        // Loads start only after every observer above is registered. Each result reaches the
        // observer for its own section.
        viewModel.getFoodTypes()
        viewModel.getCookingStyles()
        viewModel.getSavedRecipes()
        viewModel.getPoultryRecipes()
        viewModel.getBraisedRecipes()
        viewModel.getSmokedRecipes()
        viewModel.getRecipeOfTheMonth()
    }
}
