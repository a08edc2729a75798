package com.mb.android.recipes

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.mb.domain.entities.recipes.RecipeState
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.android.StartTest.Companion.idle
import com.mb.android.StartTest.Companion.screen
import com.mb.android.StartTest.Companion.startSignedIn
import com.mb.android.StartTest.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Ignore
import org.junit.Test
import com.mb.data.repositories.UserRepo
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import com.mb.domain.architecture.AppGlobals
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.CompletableFuture

/** Recipes jobs G1–G5, each from the signed-in start through the dashboard's Recipes tab, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecipesJobsTest {

    private lateinit var activity: Activity

    /** The app keeps the first Application it sees (once per process); Robolectric makes one per test in a shared sandbox. */
    @Before
    fun thisTestsApplication() {
        AppGlobals.application = RuntimeEnvironment.getApplication() as com.mb.android.MasterbuiltApplication
    }

    private fun <T : View> v(id: Int): T = activity.findViewById<T>(id)!!
    private fun dashboardNav() = activity.findViewById<View>(R.id.nav_host_fragment)!!.findNavController()
    private fun count(id: Int) = activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0
    private fun texts(name: String) = screen(activity.window.decorView, name)
    private fun clickRow(id: Int, position: Int) {
        val list = v<RecyclerView>(id)
        list.scrollToPosition(position); idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick(); idle()
    }

    /** The account API's favourite recipe ids, read off the main thread (the account token is answered on it). */
    private fun favourites(): List<String> {
        val states = CompletableFuture.supplyAsync { runBlocking { UserRepo.instance.getRecipeStates() } }
        waitFor { states.isDone }
        return states.get().filter { it.isFavorite }.map { it.recipeId }
    }

    /** Signed-in start, then the Recipes tab as a user taps it. */
    private fun openRecipes(email: String) {
        activity = startSignedIn(email).get()
        waitFor { activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id == R.id.fragment_dashboard }
        waitFor { activity.findViewById<View>(R.id.recipesFragment) != null }
        activity.findViewById<View>(R.id.recipesFragment)!!.performClick()
        waitFor { dashboardNav().currentDestination?.id == R.id.recipesFragment }
    }

    @Test
    fun g1RecipesHomeShowsTypesStylesRowsAndRecipeOfTheMonth() {
        openRecipes("g1@example.com")
        waitFor(15) {
            count(R.id.recyclerFoodTypes) > 0 && count(R.id.recyclerCookingStyle) > 0 && count(R.id.recyclerPoultry) > 0 &&
                count(R.id.recyclerBraised) > 0 && count(R.id.recyclerSmoked) > 0 && v<TextView>(R.id.txt_recipe_month_description).text.isNotEmpty()
        }
        // published recipes of the app's domain, in the data file's order: the month's index picks one
        val month = listOf("Smoked Beef Brisket", "Pulled Pork Shoulder", "Grilled Chicken Wings", "Cedar Plank Salmon", "Smoked Mac and Cheese",
            "Beef Short Ribs", "Seared Ribeye Steak", "Smoked Old Fashioned", "Grilled Peach Cobbler", "All Purpose BBQ Rub",
            "Smoked Turkey Breast", "Fried Catfish Bites")[Calendar.getInstance().get(Calendar.MONTH)]
        assertEquals(month, v<TextView>(R.id.txt_recipe_month_description).text.toString())
        assertEquals(2, count(R.id.recyclerPoultry))   // Grilled Chicken Wings, Smoked Turkey Breast
        assertEquals(1, count(R.id.recyclerBraised))   // Beef Short Ribs
        assertEquals(5, count(R.id.recyclerSmoked))    // published, own domain, method Smoked
        val shown = texts("g1-recipes")
        assertTrue(shown.toString(), shown.any { it.contains("Beef", true) })
    }

    @Test
    fun g2SearchFindsRecipesWithAutocompleteAndShowsEmptyState() {
        openRecipes("g2@example.com")
        v<View>(R.id.recipes_food_type).performClick()
        waitFor { dashboardNav().currentDestination?.id == R.id.categoryFragment }
        val query = v<EditText>(R.id.categoryQueryEdit)
        query.setText("brisk")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { count(R.id.recipeFilter) > 0 && v<View>(R.id.recipeFilter).visibility == View.VISIBLE }
        clickRow(R.id.recipeFilter, 0)   // the suggestion fills the field and searches
        waitFor { count(R.id.recipeCategoryRecycleView) > 0 }
        assertEquals("Smoked Beef Brisket", query.text.toString())
        assertTrue(texts("g2-search").any { it.contains("Smoked Beef Brisket") })

        query.setText("zzzz")
        v<View>(R.id.categorySearchButton).performClick()
        waitFor { v<TextView>(R.id.searchDetailTextView1).visibility == View.VISIBLE && count(R.id.recipeCategoryRecycleView) == 0 }
        assertEquals(activity.getString(R.string.search_no_result), v<TextView>(R.id.searchDetailTextView).text.toString())
    }

    @Test
    fun g3FilterByTypeStyleTimeAndSkill() {
        openRecipes("g3@example.com")
        waitFor(15) { count(R.id.recyclerFoodTypes) > 0 }
        clickRow(R.id.recyclerFoodTypes, 0)   // Beef
        waitFor { dashboardNav().currentDestination?.id == R.id.categoryFragment }
        waitFor(15) { count(R.id.recipeCategoryRecycleView) == 3 }   // brisket, short ribs, ribeye
        v<View>(R.id.filtersButton).performClick()
        waitFor { dashboardNav().currentDestination?.id == R.id.filterFragment }
        waitFor { count(R.id.recyclerCookingStyles) > 0 && count(R.id.recyclerCookTime) > 0 && count(R.id.recyclerSkillLevel) > 0 }
        texts("g3-filter")
        clickRow(R.id.recyclerCookingStyles, 1)   // Smoked
        clickRow(R.id.recyclerSkillLevel, 3)      // Expert (4)
        v<View>(R.id.btnApply).performClick()
        waitFor { dashboardNav().currentDestination?.id == R.id.categoryFragment }
        waitFor(15) { count(R.id.recipeCategoryRecycleView) == 1 }
        assertTrue(texts("g3-result").any { it.contains("Beef Short Ribs") })
    }

    @Test
    fun g4FavouriteToggleShowsInFavouritesList() {
        openRecipes("g4@example.com")
        waitFor(15) { count(R.id.recyclerBraised) > 0 }
        clickRow(R.id.recyclerBraised, 0)
        waitFor { dashboardNav().currentDestination?.id == R.id.recipeDetailFragment }
        waitFor { v<TextView>(R.id.txtRecipeTitle).text.isNotEmpty() }
        activity.findViewById<View>(R.id.remote_toolbar)!!.findViewById<View>(R.id.layout_navigation_container_right)!!.performClick(); idle()
        dashboardNav().navigateUp(); idle()   // leaving at once: the save goes on
        // the star's state lands in the account API
        waitFor { favourites().contains("r06") }
        v<View>(R.id.favoritesButton).performClick()
        waitFor { dashboardNav().currentDestination?.id == R.id.categoryFragment }
        waitFor(15) { count(R.id.recipeCategoryRecycleView) == 1 }
        assertTrue(texts("g4-favourites").any { it.contains("Beef Short Ribs") })
    }

    /** G4 rule: un-starring the last favourite from the favourites list's detail empties that list, which then closes. */
    @Test
    fun g4UnstarringTheLastFavouriteClosesTheFavouritesList() {
        openRecipes("g4b@example.com")
        val saved = CompletableFuture.supplyAsync { runBlocking { UserRepo.instance.updateRecipeState(RecipeState("r06", true)) } }
        waitFor { saved.isDone }
        v<View>(R.id.favoritesButton).performClick()
        waitFor(15) { dashboardNav().currentDestination?.id == R.id.categoryFragment && count(R.id.recipeCategoryRecycleView) == 1 }
        clickRow(R.id.recipeCategoryRecycleView, 0)
        waitFor { dashboardNav().currentDestination?.id == R.id.recipeDetailFragment }
        val star = activity.findViewById<View>(R.id.remote_toolbar)!!.findViewById<ImageView>(R.id.image_navigation_icon_right)!!
        val starred = activity.getDrawable(android.R.drawable.btn_star_big_on)!!.constantState
        waitFor { star.drawable?.constantState == starred }   // the account API's state is shown
        activity.findViewById<View>(R.id.remote_toolbar)!!.findViewById<View>(R.id.layout_navigation_container_right)!!.performClick(); idle()
        waitFor { favourites().isEmpty() }
        dashboardNav().navigateUp(); idle()
        waitFor(15) { dashboardNav().currentDestination?.id == R.id.recipesFragment }
    }

    @Test
    fun g5RecipeDetailShowsIngredientsDirectionsSkillTimeServingsVideo() {
        openRecipes("g5@example.com")
        waitFor(15) { count(R.id.recyclerSmoked) > 0 }
        clickRow(R.id.recyclerSmoked, 0)   // Smoked Beef Brisket
        waitFor { dashboardNav().currentDestination?.id == R.id.recipeDetailFragment }
        waitFor(15) { count(R.id.recyclerIngredients) > 0 }
        assertEquals("Smoked Beef Brisket", v<TextView>(R.id.txtRecipeTitle).text.toString())
        assertEquals(3, count(R.id.recyclerIngredients))
        assertEquals(2, count(R.id.recyclerInstructions))
        assertEquals("6+ Hrs", v<TextView>(R.id.txtCookingTimeAmount).text.toString())
        assertEquals("10 - 12", v<TextView>(R.id.txtServeAmount).text.toString())
        assertEquals(View.VISIBLE, v<View>(R.id.imgVideoPlay).visibility)
        val shown = texts("g5-detail")
        assertTrue(shown.toString(), shown.any { it.contains("Trim the brisket") })
    }
}
