/*
 * Robolectric tests that start the app signed in, open the dashboard's Recipes tab and drive its
 * home rows, search, filters, favourites and recipe detail as a user would. Each test first calls
 * openRecipes, which sets the shared activity field that every lookup helper (v, count, at,
 * readOf, star, back) reads, so those helpers only work after it. Screen changes are checked
 * through the dashboard navigation controller's current destination id. List contents are read by
 * scrolling each adapter position into place before asking for its view holder. Favourite state is
 * confirmed by polling the account API through UserRepo from a background thread.
 */
package com.mb.android.recipes

import android.app.Activity
import android.content.Intent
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
import com.mb.android.StartTest.Companion.read
import com.mb.android.StartTest.Companion.scrollAndTouch
import com.mb.android.StartTest.Companion.scrollTo
import com.mb.android.StartTest.Companion.touch
import com.mb.android.StartTest.Companion.screen
import com.mb.android.StartTest.Companion.startSignedIn
import com.mb.android.StartTest.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

    /**
     * Assigned in openRecipes. Reading it before then throws UninitializedPropertyAccessException,
     * so no helper below can run earlier.
     */
    private lateinit var activity: Activity

    /** The app keeps the first Application it sees (once per process); Robolectric makes one per test in a shared sandbox. */
    @Before
    fun thisTestsApplication() {
        // The cast throws ClassCastException if Robolectric's application is not a
        // MasterbuiltApplication, so this setup fails before any test body runs.
        AppGlobals.application = RuntimeEnvironment.getApplication() as com.mb.android.MasterbuiltApplication
    }

    /**
     * The result is non-null asserted, so a missing id throws at once. Where absence is an
     * expected state, the code calls activity.findViewById directly instead.
     */
    private fun <T : View> v(id: Int): T = activity.findViewById<T>(id)!!
    /**
     * This is the dashboard's inner navigation host. It differs from
     * nav_host_fragment_activity_main, which openRecipes waits on for the outer dashboard
     * destination.
     */
    private fun dashboardNav() = activity.findViewById<View>(R.id.nav_host_fragment)!!.findNavController()
    /**
     * A null current destination compares unequal, so this is false until the graph has a
     * destination.
     */
    private fun at(id: Int) = dashboardNav().currentDestination?.id == id
    /**
     * Counts adapter items, not rows on screen. It is 0 when the list or its adapter is missing,
     * so a wait on count > 0 also covers the list not existing yet.
     */
    private fun count(id: Int) = activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0
    private fun texts(name: String) = screen(activity.window.decorView, name)
    private fun readOf(id: Int) = read(v<TextView>(id))
    /**
     * On the recipe detail screen, the favourite star is the right-hand container of the remote
     * toolbar.
     */
    private fun star() = activity.findViewById<View>(R.id.remote_toolbar)!!.findViewById<View>(R.id.layout_navigation_container_right)!!
    private fun back() = touch(activity.findViewById<View>(R.id.remote_toolbar)!!.findViewById<View>(R.id.layout_navigation_button)!!)

    /** Swipes the list into the window, then its row at [position], and touches that row. */
    private fun touchRow(id: Int, position: Int) {
        val list = v<RecyclerView>(id)
        scrollTo(list)
        // findViewHolderForAdapterPosition returns null for positions that are not laid out. The
        // idle after scrollToPosition lets layout bind the row before it is looked up.
        list.scrollToPosition(position); idle()
        scrollAndTouch(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The texts of a list's rows as shown, each row swiped into the window first. */
    private fun rowTexts(id: Int): List<String> {
        val list = v<RecyclerView>(id)
        // Gives one entry per adapter item, in adapter order. Each row is read from
        // txt_recipe_month_description, so this only suits lists whose rows carry that id.
        return (0 until count(id)).map { i ->
            scrollTo(list); list.scrollToPosition(i); idle()
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            scrollTo(row)
            read(row.findViewById<TextView>(R.id.txt_recipe_month_description)!!)
        }
    }

    /** The account API's favourite recipe ids, read off the main thread (the account token is answered on it). */
    private fun favourites(): List<String> {
        // Calling get() on the test thread right away would stall the main looper that the token
        // answer needs. waitFor keeps polling isDone instead, so the later get() returns at once.
        val states = CompletableFuture.supplyAsync { runBlocking { UserRepo.instance.getRecipeStates() } }
        waitFor { states.isDone }
        // Keeps only the ids whose state is favourite; the result is an empty list when nothing is
        // starred.
        return states.get().filter { it.isFavorite }.map { it.recipeId }
    }

    /** Signed-in start, then the Recipes tab as a user touches it; the home has loaded its rows. */
    private fun openRecipes(email: String) {
        activity = startSignedIn(email).get()
        // Two levels are awaited: first the outer graph reaches the dashboard, then the bottom
        // item that opens the recipes tab exists.
        waitFor { activity.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id == R.id.fragment_dashboard }
        waitFor { activity.findViewById<View>(R.id.recipesFragment) != null }
        touch(activity.findViewById(R.id.recipesFragment)!!)
        waitFor { at(R.id.recipesFragment) }
        // Allows up to 15 seconds for all five home lists to have items and the recipe of the
        // month to have a title. Each test's later reads assume these have loaded.
        waitFor(15) {
            count(R.id.recyclerFoodTypes) > 0 && count(R.id.recyclerCookingStyle) > 0 && count(R.id.recyclerPoultry) > 0 &&
                count(R.id.recyclerBraised) > 0 && count(R.id.recyclerSmoked) > 0 && v<TextView>(R.id.txt_recipe_month_description).text.isNotEmpty()
        }
    }

    /** Opens a recipe from a home row, touches its star and goes back. */
    private fun starFromHome(row: Int, id: String) {
        touchRow(row, 0)
        waitFor { at(R.id.recipeDetailFragment) }
        waitFor { v<TextView>(R.id.txtRecipeTitle).text.isNotEmpty() }
        touch(star())
        back()   // leaving at once: the save goes on
        // favourites() is called on every poll, so each check makes a fresh account API round trip
        // until the id appears.
        waitFor { at(R.id.recipesFragment) && favourites().contains(id) }
    }

    @Test
    fun g1RecipesHomeScrollsThroughItsRowsAndOpensAFoodType() {
        openRecipes("g1@example.com")
        // published recipes of the app's domain, in the data file's order: the month's index picks one
        val month = listOf("Smoked Beef Brisket", "Pulled Pork Shoulder", "Grilled Chicken Wings", "Cedar Plank Salmon", "Smoked Mac and Cheese",
            "Beef Short Ribs", "Seared Ribeye Steak", "Smoked Old Fashioned", "Grilled Peach Cobbler", "All Purpose BBQ Rub",
            "Smoked Turkey Breast", "Fried Catfish Bites")[Calendar.getInstance().get(Calendar.MONTH)]
        texts("g1-recipes")
        assertEquals("Search recipes…", readOf(R.id.recipes_food_type))
        assertEquals("Favorites", readOf(R.id.favoritesButton))
        // several food types and cooking styles show side by side, inside the window, without swiping the rows
        assertEquals(listOf("Beef", "Pork", "Poultry"), shownInRow(R.id.recyclerFoodTypes, R.id.txtFoodType))
        assertEquals(listOf("Grilled", "Smoked", "Roasted"), shownInRow(R.id.recyclerCookingStyle, R.id.txtCookingStyle))
        scrollTo(v(R.id.txt_recipes_of_the_month))
        assertEquals("Recipe of the month", readOf(R.id.txt_recipes_of_the_month))
        scrollTo(v(R.id.recipe_of_the_month))
        // The expected title comes from the zero-based Calendar.MONTH. For example, March gives
        // index 2, which is Grilled Chicken Wings.
        assertEquals(month, readOf(R.id.txt_recipe_month_description))
        scrollTo(v(R.id.txt_poultry))
        assertEquals("Poultry", readOf(R.id.txt_poultry))
        assertEquals(listOf("Grilled Chicken Wings", "Smoked Turkey Breast"), rowTexts(R.id.recyclerPoultry))
        scrollTo(v(R.id.txt_braised))
        assertEquals("Braised", readOf(R.id.txt_braised))
        assertEquals(listOf("Beef Short Ribs"), rowTexts(R.id.recyclerBraised))
        scrollTo(v(R.id.txt_smoked))
        assertEquals("Smoked", readOf(R.id.txt_smoked))
        // Only the number of rows is checked for this list, not their titles.
        assertEquals(5, rowTexts(R.id.recyclerSmoked).size)   // published, own domain, method Smoked
        texts("g1-recipes-scrolled")

        scrollTo(v(R.id.recyclerFoodTypes))
        touch(v<RecyclerView>(R.id.recyclerFoodTypes).findViewHolderForAdapterPosition(1)!!.itemView)   // Pork, as shown
        waitFor { at(R.id.categoryFragment) }
        waitFor(15) { count(R.id.recipeCategoryRecycleView) == 1 }   // pulled pork shoulder
        assertEquals("1 results found", readOf(R.id.searchDetailTextView))
        assertTrue(texts("g1-pork").containsAll(listOf("Pork", "Pulled Pork Shoulder")))
    }

    /** The texts of a horizontal row's first three items, each read where it stands (the row not swiped). */
    private fun shownInRow(list: Int, text: Int) =
        (0..2).map { read(v<RecyclerView>(list).findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(text)!!) }

    @Test
    fun g2SearchFindsRecipesWithAutocompleteAndShowsEmptyState() {
        openRecipes("g2@example.com")
        touch(v(R.id.recipes_food_type))
        waitFor { at(R.id.categoryFragment) }
        val query = v<EditText>(R.id.categoryQueryEdit)
        touch(query)
        query.setText("brisk")
        // Moves the paused main looper's clock on by 400 ms, so work posted with a delay after
        // typing can run before the suggestions are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitFor { count(R.id.recipeFilter) > 0 && v<View>(R.id.recipeFilter).visibility == View.VISIBLE }
        touchRow(R.id.recipeFilter, 0)   // the suggestion fills the field and searches
        waitFor { count(R.id.recipeCategoryRecycleView) > 0 }
        assertEquals("Smoked Beef Brisket", read(query))
        assertEquals(listOf("Smoked Beef Brisket"), rowTexts(R.id.recipeCategoryRecycleView))
        texts("g2-search")

        // Changing the text is not awaited as a search here; the search button touched next starts
        // it.
        query.setText("zzzz")
        touch(v(R.id.categorySearchButton))
        waitFor { v<TextView>(R.id.searchDetailTextView1).visibility == View.VISIBLE && count(R.id.recipeCategoryRecycleView) == 0 }
        assertEquals(activity.getString(R.string.search_no_result), readOf(R.id.searchDetailTextView))
        // The message wraps the query in curly quotation marks, so straight quotes in the expected
        // text would not match.
        assertEquals("No recipes found for “zzzz”.", readOf(R.id.searchDetailTextView1))
        texts("g2-no-result")
    }

    @Test
    fun g3FilterByTypeStyleTimeAndSkill() {
        openRecipes("g3@example.com")
        touchRow(R.id.recyclerFoodTypes, 0)   // Beef
        waitFor { at(R.id.categoryFragment) }
        // Three Beef results confirm the category loaded before the filters narrow it.
        waitFor(15) { count(R.id.recipeCategoryRecycleView) == 3 }   // brisket, short ribs, ribeye
        touch(v(R.id.filtersButton))
        waitFor { at(R.id.filterFragment) }
        waitFor { count(R.id.recyclerCookingStyles) > 0 && count(R.id.recyclerCookTime) > 0 && count(R.id.recyclerSkillLevel) > 0 }
        texts("g3-filter")
        for ((heading, text) in listOf(R.id.txt_food_type to "Food type", R.id.txt_cooking_style to "Cooking style",
                R.id.txt_cooking_time to "Cook time", R.id.txt_skill_level to "Skill level")) {
            scrollTo(v(heading)); assertEquals(text, readOf(heading))
        }
        touchRow(R.id.recyclerCookingStyles, 1)   // Smoked
        // Position 3 of the skill list, counted from zero.
        touchRow(R.id.recyclerSkillLevel, 3)      // Expert (4)
        assertEquals("Apply", readOf(R.id.btnApply))
        touch(v(R.id.btnApply))
        waitFor { at(R.id.categoryFragment) }
        waitFor(15) { count(R.id.recipeCategoryRecycleView) == 1 }
        // Beef, Smoked and the skill at position 3 together leave a single recipe.
        assertEquals(listOf("Beef Short Ribs"), rowTexts(R.id.recipeCategoryRecycleView))
        texts("g3-result")
    }

    /** G3: a choice on the filter screen counts the recipes again; the spinner then goes. */
    @Test
    fun g3FilterSpinnerEndsAfterAChoice() {
        openRecipes("g3s@example.com")
        touchRow(R.id.recyclerFoodTypes, 0)   // Beef
        waitFor(15) { at(R.id.categoryFragment) && count(R.id.recipeCategoryRecycleView) == 3 }
        touch(v(R.id.filtersButton))
        waitFor { at(R.id.filterFragment) && count(R.id.recyclerCookingStyles) > 0 }
        touchRow(R.id.recyclerCookingStyles, 1)   // Smoked
        // Only GONE ends this wait; a spinner left INVISIBLE would time out after 15 seconds.
        waitFor(15) { v<View>(R.id.progressBarConnecting).visibility == View.GONE }
    }

    @Test
    fun g4TwoStarredRecipesShowInFavourites() {
        openRecipes("g4@example.com")
        // Each id must belong to the first item of the given row, since starFromHome touches
        // position 0 and then waits for that id.
        starFromHome(R.id.recyclerBraised, "r06")   // Beef Short Ribs
        starFromHome(R.id.recyclerPoultry, "r03")   // Grilled Chicken Wings
        touch(v(R.id.favoritesButton))
        waitFor { at(R.id.categoryFragment) }
        waitFor(15) { count(R.id.recipeCategoryRecycleView) == 2 }
        val starred = setOf("Grilled Chicken Wings", "Beef Short Ribs")
        assertEquals(starred, rowTexts(R.id.recipeCategoryRecycleView).toSet())
        texts("g4-favourites")
        // back home, the saved recipes row at its foot shows them too
        touch(v<View>(R.id.actionHeader).findViewById(R.id.layout_navigation_button)!!)
        waitFor { at(R.id.recipesFragment) }
        // The saved recipes row is counted after returning home, so it reflects both stars made
        // earlier.
        waitFor(15) { count(R.id.suggestionsRecycler) == 2 }
        assertEquals(starred, rowTexts(R.id.suggestionsRecycler).toSet())
        texts("g4-saved-row")
    }

    /** G4 rule: with none starred, favourites is an empty list, not every recipe. */
    @Test
    fun g4FavouritesWithNoneStarredIsEmpty() {
        openRecipes("g4a@example.com")
        touch(v(R.id.favoritesButton))
        waitFor { at(R.id.categoryFragment) }
        // Also waiting for the loading view to be gone keeps the count of 0 from being read while
        // results are still loading.
        waitFor(15) { v<View>(R.id.searchDetailTextView).isShown && v<View>(R.id.loadingView).visibility == View.GONE }
        assertEquals(activity.getString(R.string.search_no_result), readOf(R.id.searchDetailTextView))
        assertEquals(0, count(R.id.recipeCategoryRecycleView))
        texts("g4-no-favourites")
    }

    /** G4 rule: un-starring the last favourite from the favourites list's detail empties that list, which then closes. */
    @Test
    fun g4UnstarringTheLastFavouriteClosesTheFavouritesList() {
        openRecipes("g4b@example.com")
        // Seeds one favourite straight through UserRepo with no UI, off the main thread for the
        // same reason as favourites().
        val saved = CompletableFuture.supplyAsync { runBlocking { UserRepo.instance.updateRecipeState(RecipeState("r06", true)) } }
        waitFor { saved.isDone }
        touch(v(R.id.favoritesButton))
        waitFor(15) { at(R.id.categoryFragment) && count(R.id.recipeCategoryRecycleView) == 1 }
        touchRow(R.id.recipeCategoryRecycleView, 0)
        waitFor { at(R.id.recipeDetailFragment) }
        val starIcon = activity.findViewById<View>(R.id.remote_toolbar)!!.findViewById<ImageView>(R.id.image_navigation_icon_right)!!
        // Drawable instances differ per view, so the icon is compared by constantState. Equal
        // constant states mean both come from the same starred resource.
        val starred = activity.getDrawable(android.R.drawable.btn_star_big_on)!!.constantState
        waitFor { starIcon.drawable?.constantState == starred }   // the account API's state is shown
        touch(star())
        // Unlike starFromHome, this waits for the account API to drop the favourite before leaving
        // the detail screen.
        waitFor { favourites().isEmpty() }
        back()
        // Reaching the recipes home, not the favourites list, shows the emptied list closed
        // itself.
        waitFor(15) { at(R.id.recipesFragment) }
    }

    @Test
    fun g5RecipeOfTheMonthOpensItsDetail() {
        openRecipes("g5m@example.com")
        // The title is captured from the home screen rather than computed from the month, so this
        // test holds in any month.
        val month = v<TextView>(R.id.txt_recipe_month_description).text.toString()
        scrollAndTouch(v(R.id.recipe_of_the_month))
        waitFor { at(R.id.recipeDetailFragment) }
        waitFor(15) { v<TextView>(R.id.txtRecipeTitle).text.isNotEmpty() }
        assertEquals(month, readOf(R.id.txtRecipeTitle))
        texts("g5-month")
    }

    @Test
    fun g5RecipeDetailShowsIngredientsDirectionsSkillTimeServingsAndPlaysItsVideo() {
        openRecipes("g5@example.com")
        touchRow(R.id.recyclerSmoked, 0)   // Smoked Beef Brisket, with a video
        waitFor { at(R.id.recipeDetailFragment) }
        waitFor(15) { count(R.id.recyclerIngredients) > 0 }
        texts("g5-detail")
        assertEquals("Smoked Beef Brisket", readOf(R.id.txtRecipeTitle))
        assertEquals("Pit Crew", readOf(R.id.txtRecipeAuthor))
        assertEquals(listOf("Cook time", "6+ Hrs", "Serves", "10 - 12"),
            listOf(R.id.txtCookingTime, R.id.txtCookingTimeAmount, R.id.txtServes, R.id.txtServeAmount).map { scrollTo(v(it)); readOf(it) })
        scrollTo(v(R.id.txtIngredients)); assertEquals("Ingredients", readOf(R.id.txtIngredients))
        assertEquals(3, count(R.id.recyclerIngredients))
        scrollTo(v(R.id.txtInstructions)); assertEquals("Directions", readOf(R.id.txtInstructions))
        assertEquals(2, count(R.id.recyclerInstructions))
        // a step reads top down: its number, its text, then its ingredients
        val step = v<RecyclerView>(R.id.recyclerInstructions).findViewHolderForAdapterPosition(0)!!.itemView
        scrollTo(step)
        // These are window y positions. Equal tops also pass the sorted check, so the check allows
        // ties but not a reversed order.
        val tops = listOf(R.id.txtNumber, R.id.txt_instruction_description, R.id.txtStepIngredients).map { onScreenTop(step.findViewById<View>(it)!!) }
        assertEquals(tops.sorted(), tops)
        assertEquals("01", read(step.findViewById<TextView>(R.id.txtNumber)!!))
        assertEquals("Trim the brisket and season with salt and pepper.", read(step.findViewById<TextView>(R.id.txt_instruction_description)!!))
        texts("g5-detail-steps")

        scrollAndTouch(v(R.id.imgVideoPlay))
        // nextStartedActivity returns the last intent started from the activity. If none was
        // started, reading its action throws NullPointerException.
        val played = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, played.action)
        assertEquals("https://recipes.example.com/video/brisket.mp4", played.dataString)
    }

    /**
     * The result of onScreen is discarded; the returned value is the second element of
     * getLocationInWindow, the view's top within the window.
     */
    private fun onScreenTop(view: View): Int { com.mb.android.StartTest.onScreen(view); return IntArray(2).also { view.getLocationInWindow(it) }[1] }
}
