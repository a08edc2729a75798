/*
 * Shows one recipe that RecipeDetailViewModel loads by id, and keeps its favourite star in step
 * with the account. On view creation the star starts off, then a read through
 * UpdateRecipeStateUseCase with RecipeIdParams sets it from the stored state. A tap flips the
 * local flag and redraws the star. It then saves the new state in GlobalScope and, when the screen
 * below is the category list, posts the new value as a fragment result. The recipe LiveData drives
 * showRecipe, which fills the text, image, skill dots, both lists and the video button.
 */
package com.mb.android.recipes

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.mb.android.R
import com.mb.android.databinding.FragmentRecipeDetailBinding
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.GlobalScope
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.recipes.Recipe
import com.mb.domain.entities.recipes.RecipeIdParams
import com.mb.domain.entities.recipes.RecipeState
import com.mb.domain.entities.recipes.RecipeStateParams
import com.mb.domain.entities.recipes.UpdateRecipeStateUseCase

/**
 * One recipe (args recipeId, filterBundle): title, image, cook details, skill dots, ingredients and
 * steps (each list folds under its arrow), the video and the favourite star, whose state goes back
 * to the category list as the "result_is_favorite" fragment result.
 */
class RecipeDetailFragment : Fragment() {
    /**
     * Nullable so onDestroyView can drop it. The favourite-state callback runs in the fragment's
     * lifecycleScope, which outlives the view, so that callback uses binding?. to handle a view
     * that is already gone.
     */
    var binding: FragmentRecipeDetailBinding? = null
    lateinit var viewModel: RecipeDetailViewModel
    private val args: RecipeDetailFragmentArgs by navArgs()
    /**
     * Starts false and is overwritten when the stored state arrives, so a tap before then flips
     * from false to true.
     */
    private var isFavorite = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate with this fragment as owner, so the view model and its recipe
        // survive the view being rebuilt from the back stack.
        viewModel = ViewModelProvider(this)[RecipeDetailViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentRecipeDetailBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.remoteToolbar.setNavigationIconWithListener(R.drawable.ic_arrow_back) { findNavController().navigateUp() }
        // The star stays off until the stored state arrives. A null state or a null isFavorite
        // also leaves it off, because the comparison with true maps null to false.
        b.remoteToolbar.setRightImage(android.R.drawable.btn_star_big_off)
        // the star shows and sets the recipe's favourite state in the account API
        UpdateRecipeStateUseCase(UserRepo.instance, 1).invoke(lifecycleScope, RecipeIdParams(args.recipeId)) { state ->
            isFavorite = (state as RecipeState?)?.isFavorite == true
            binding?.remoteToolbar?.setRightImage(if (isFavorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        }
        b.remoteToolbar.rightContainer.setOnClickListener {
            // Flipped before the save and the result, so both carry the new value.
            isFavorite = !isFavorite
            b.remoteToolbar.setRightImage(if (isFavorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
            // GlobalScope, as the app's other saves: leaving the screen does not cancel the save
            UpdateRecipeStateUseCase(UserRepo.instance, 0).invoke(GlobalScope, RecipeStateParams(RecipeState(args.recipeId, isFavorite)))
            // only a category list takes it: a result nobody takes is kept and reaches the next list opened
            if (findNavController().previousBackStackEntry?.destination?.id == R.id.categoryFragment)
                // Posted on the activity's fragment manager under the same key for result and
                // bundle, so the category screen must listen on that manager and read the Boolean
                // under "result_is_favorite".
                requireActivity().supportFragmentManager.setFragmentResult("result_is_favorite", bundleOf("result_is_favorite" to isFavorite))
        }
        b.recyclerIngredients.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerInstructions.layoutManager = LinearLayoutManager(requireContext())
        b.imgArrowIngredients.setOnClickListener(VisibilityToggleListener(this, b, 0))
        b.imgArrowInstructions.setOnClickListener(VisibilityToggleListener(this, b, 1))
        // A null recipe is ignored, which leaves whatever was shown before.
        viewModel.recipe.observe(viewLifecycleOwner) { recipe -> recipe?.let { showRecipe(it) } }
        // Requested after observing. Because a LiveData observer also gets the latest value, a
        // recipe loaded before a view rebuild is drawn again at once.
        viewModel.getRecipeById(args.recipeId)
    }

    private fun showRecipe(recipe: Recipe) {
        // Returns without drawing if the view has already been destroyed.
        val b = binding ?: return
        b.remoteToolbar.setToolbarTitle(recipe.title ?: "")
        b.txtRecipeTitle.text = recipe.title
        b.txtRecipeAuthor.text = recipe.author
        Glide.with(this).load(recipe.imageUrl).into(b.imgMain)
        b.txtCookingTimeAmount.text = recipe.cookTime?.friendlyName
        b.txtCookingStyleAmount.text = recipe.cookingStyle?.joinToString { it.filter }
        b.txtFoodTypeValue.text = recipe.foodType?.joinToString { it.filter }
        // The servings values are joined with " - ", so two values 4 and 6 show "4 - 6". Null
        // servings leave the text empty.
        b.txtServeAmount.text = recipe.servings?.joinToString(" - ")
        b.txtSkillLevel.text = recipe.skillLevel?.friendlyName
        // A missing skill level gives 0, which dims all four dots. For example, level 2 shows dots
        // one and two at alpha 1 and the other two at 0.3.
        val level = recipe.skillLevel?.level ?: 0
        listOf(b.imgSkillOne, b.imgSkillTwo, b.imgSkillThree, b.imgSkillFour).forEachIndexed { i, dot ->
            dot.alpha = if (i < level) 1f else 0.3f
        }
        b.recyclerIngredients.adapter = IngredientsAdapter(recipe.ingredients.orEmpty())
        b.recyclerInstructions.adapter = InstructionsAdapter(recipe.instruction.orEmpty())
        // Hidden when the URL is null or empty. A GONE view takes no clicks, so the listener below
        // is reached only when a URL exists.
        b.imgVideoPlay.visibility = if (recipe.videoUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        b.imgVideoPlay.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(recipe.videoUrl))) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so later callbacks return early through their null checks instead of touching
        // the destroyed views.
        binding = null
    }
}
