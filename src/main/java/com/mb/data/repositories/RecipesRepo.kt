/*
 * Fetches recipes from a GraphQL backend through executeQuery and maps each response item into a
 * domain Recipe. RecipesRepo is a lazily created shared instance with four kinds of lookup: single
 * recipe by id, a monthly pick, filtered listing and free-text search. getRecipes hands off to
 * getRecipesByIds when only ids are given. Otherwise it builds one nested and/or filter per
 * criterion. searchRecipe ORs several prefix, match and wildcard clauses, then reorders hits with
 * sortByRelevance. The listing, monthly and search queries also require the domain from string
 * resources and published recipes. The three list methods store their mapped list in lastResult
 * before returning.
 */
package com.mb.data.repositories

import com.apollographql.apollo3.api.Optional
import com.google.android.gms.measurement.internal.AppContext
import com.mb.android.ui.common.getLocalizedString
import com.mb.data.datasources.storage.remote.recipes.GetRecipeQuery
import com.mb.data.datasources.storage.remote.recipes.GetRecipesByIdsQuery
import com.mb.data.datasources.storage.remote.recipes.ListRecipesQuery
import com.mb.data.datasources.storage.remote.recipes.SearchRecipesQuery
import com.mb.data.datasources.storage.remote.recipes.executeQuery
import com.mb.data.datasources.storage.remote.recipes.type.SearchableBooleanFilterInput
import com.mb.data.datasources.storage.remote.recipes.type.SearchableRecipeFilterInput
import com.mb.data.datasources.storage.remote.recipes.type.SearchableStringFilterInput
import com.mb.domain.entities.recipes.CookTime
import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FoodType
import com.mb.domain.entities.recipes.Ingredient
import com.mb.domain.entities.recipes.Instructions
import com.mb.domain.entities.recipes.Recipe
import com.mb.domain.entities.recipes.RecipeMarker
import com.mb.domain.entities.recipes.SkillLevel
import com.mb.android.R
import app.graphql.input.BooleanFilterInput
import app.graphql.input.IdFilterInput
import app.graphql.input.IntFilterInput
import app.graphql.input.RecipeFilterInput
import app.graphql.input.StringFilterInput
import app.log.LogRouter
import app.log.LogRouter.d as log
import mapping.parseCookingStyles
import mapping.parseFoodTypes
import resources.StringResources
import java.text.Normalizer
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.text.Regex

/**
 * The only state is lastResult, which every list method on the shared instance writes. When calls
 * overlap, whichever finishes last decides its value.
 */
class RecipesRepo: RecipeMarker {

    companion object {
        /**
         * Created on first access. The constructor stays public, so callers can still build
         * separate instances with their own lastResult.
         */
        val instance: RecipesRepo by lazy { RecipesRepo() }
        /**
         * NFD splits accented letters into a base letter plus combining marks, and the regex then
         * strips every run of nonspacing marks. For example, "Crème brûlée" becomes "Creme
         * brulee". sortByRelevance uses this so accented and plain spellings compare equal.
         */
        fun removeAccents(string: String): String {
            val normalized = Normalizer.normalize(string, Normalizer.Form.NFD)
            return "\\p{Mn}+".toRegex().replace(normalized, "")
        }
    }

    /**
     * Set by getRecipes, getRecipesByIds and searchRecipe. It is null when the response had no
     * list, even though those methods then return an empty list. getRecipesByIds leaves it
     * unchanged when given no ids.
     */
    var lastResult: List<Recipe>? = null

    /**
     * This is the only method that maps the full detail: video, author, servings, ingredients and
     * instructions. It returns null when the response or its recipe is missing.
     */
    suspend fun getRecipeById(id: String): Recipe? {
        "RecipesRepo".log("GetRecipeById")
        val response = executeQuery(
            GetRecipeQuery(
                getRecipeId = id

            )
        )
        "RecipesRepo".log("GetRecipeById ${response?.recipe}")
        val d = response?.recipe ?: return null
        val cookingStyle = d.method.parseCookingStyles()
        val foodType = d.categories.parseFoodTypes()
        val cookTime = CookTime.enumOf(d.cooktime)
        val imageUrl = d.images?.items?.firstOrNull()?.file
        val skillLevel = SkillLevel.enumOf(d.skill)
        // A null ingredient item is not dropped. It becomes an Ingredient whose three fields are
        // all null.
        val ingredients = d.ingredients?.items?.mapTo(ArrayList()) {
            Ingredient(
                unit = it?.unit,
                unitMeasure = it?.unitMeasure,
                content = it?.content
            )
        }
        // Steps are ordered by sort. Kotlin's sortedBy treats null as smallest, so steps with no
        // sort value come first. For example, sorts [2, null, 1] give [null, 1, 2].
        val instructions = d.directions?.items?.map {
            Instructions(
                content = it?.content,
                stepIngredients = it?.ingredients,
                sort = it?.sort
            )
        }?.sortedBy { it.sort }

        return Recipe(
            id = d.id,
            title = d.title,
            cookingStyle = cookingStyle,
            foodType = foodType,
            cookTime = cookTime,
            imageUrl = imageUrl,
            videoUrl = d.video,
            author = d.author,
            skillLevel = skillLevel,
            servings = d.servings?.map { it.toString() },
            ingredients = ingredients,
            instruction = instructions
        )
    }

    /**
     * Asks for at most 100 published recipes of the configured domain and picks one by month
     * index, so the pick depends on the order the server returns.
     */
    suspend fun getRecipeOfTheMonth(): Recipe? {
        "RecipesRepo".log("getRecipeOfTheMonth")
        val response = executeQuery(
            ListRecipesQuery(
                filter = Optional.presentIfNotNull(
                    RecipeFilterInput(
                        domain = Optional.presentIfNotNull(
                            StringFilterInput(
                                equalTo = Optional.presentIfNotNull(
                                    AppContext.context().getString(R.string.recipes_domain)
                                )
                            )
                        ),
                        published = Optional.presentIfNotNull(
                            BooleanFilterInput(
                                eq = Optional.presentIfNotNull(true)
                            )
                        )
                    )
                ),
                limit = Optional.presentIfNotNull(100)
            )
        )

        // One recipe per month: the list is indexed by the current month (0-based)
        val monthIndex = Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH)

        // getOrNull gives null when the list is too short. In December, index 11, a list of 10
        // items returns null. A null item at that index also returns null.
        val d = response?.listRecipes?.items?.getOrNull(monthIndex) ?: return null
        val cookingStyle = d.method.parseCookingStyles()
        val foodType = d.categories.parseFoodTypes()
        val cookTime = CookTime.enumOf(d.cooktime)
        val imageUrl = d.images?.items?.firstOrNull()?.file

        // Only the summary fields are filled. Skill level, ingredients and instructions stay at
        // their Recipe defaults.
        val recipe = Recipe(
            id = d.id,
            title = d.title,
            cookingStyle = cookingStyle,
            foodType = foodType,
            cookTime = cookTime,
            imageUrl = imageUrl,
        )
        return recipe
    }

    /**
     * Each non-empty filter list becomes one group. Values inside a group are ORed, except food
     * types, which are ANDed. All groups are then ANDed with the domain and published conditions.
     */
    suspend fun getRecipes(
        recipeIds: List<String>?,
        foodTypeFilter: List<FoodType>?,
        cookingStyleFilter: List<CookingStyle>?,
        cookTimeFilter: List<CookTime>?,
        skillLevelFilter: List<SkillLevel>?
    ): List<Recipe>? {
        "RecipesRepo".log("getRecipes")

        // When ids are the only criterion, a direct id query is used instead of the filtered
        // listing. That path skips the domain and published conditions and the 1000-item limit.
        if(
            !recipeIds.isNullOrEmpty() &&
            foodTypeFilter.isNullOrEmpty() &&
            cookingStyleFilter.isNullOrEmpty() &&
            cookTimeFilter.isNullOrEmpty() &&
            skillLevelFilter.isNullOrEmpty()
            ) {
            return getRecipesByIds(recipeIds)
        }

        // Each id becomes its own equality clause. The wrapper below ORs them, so any listed id
        // matches.
        val recipeIdFilter = recipeIds?.map {
            RecipeFilterInput(
                recipeId = Optional.presentIfNotNull(
                    IdFilterInput(
                        eq = Optional.presentIfNotNull(it)
                    )
                )
            )
        }

        // A null id list leaves or Absent, so the group is dropped at finalFilterInput.
        val recipeIdFilterInput = RecipeFilterInput(
            or = when {
                recipeIdFilter != null -> Optional.presentIfNotNull(recipeIdFilter)
                else -> Optional.Absent
            },
        )

        // Each food type is resolved in the English locale, whatever the device language is. The
        // resulting text must appear as a substring of the recipe's categories.
        val categoryFilter = foodTypeFilter?.map { foodType ->
            val localizedFoodType = getLocalizedString(AppContext.context(), Locale("en"), when(foodType) {
                FoodType.Beef -> StringResources.beef
                FoodType.Pork -> StringResources.pork
                FoodType.Poultry -> StringResources.poultry
                FoodType.Seafood -> StringResources.seafood
                FoodType.Sides -> StringResources.sides
                FoodType.Appetizer -> StringResources.appetizer
                FoodType.Chicken -> R.string.chicken
                FoodType.Cocktails -> StringResources.cocktails
                FoodType.Dessert -> StringResources.dessert
                FoodType.SaucesAndRubs -> StringResources.sauce_and_rubs
                FoodType.Other -> StringResources.other
            })
            RecipeFilterInput(
                categories = Optional.presentIfNotNull(
                    StringFilterInput(
                        contains = Optional.presentIfNotNull(localizedFoodType)
                    )
                )
            )
        }

        // Unlike the other groups, the category clauses are combined with and. Selecting Beef and
        // Seafood only returns recipes whose categories contain both words.
        val categoriesFilterInput = RecipeFilterInput(
            and = when {
                categoryFilter != null -> Optional.presentIfNotNull(categoryFilter)
                else -> Optional.Absent
            },
        )

        // Cooking styles are also resolved in English and matched as substrings of method. They
        // are combined with or, so any one selected style is enough.
        val methodFilter = cookingStyleFilter?.map { cookingStyle ->
            val localizedCookingstyle = getLocalizedString(AppContext.context(), Locale("en"), when(cookingStyle) {
                CookingStyle.Grilled -> StringResources.grilled
                CookingStyle.Smoked -> StringResources.smoked
                CookingStyle.Roasted -> StringResources.roasted
                CookingStyle.Seared -> StringResources.seared
                CookingStyle.Baked -> StringResources.baked
                CookingStyle.Boiled -> StringResources.boiled
                CookingStyle.Braised -> StringResources.braised
                CookingStyle.Fried -> StringResources.fried
                CookingStyle.Steamed -> StringResources.steamed
                CookingStyle.Handcrafted -> StringResources.handcrafted
                CookingStyle.Other -> StringResources.other
            })
            RecipeFilterInput(
                method = Optional.presentIfNotNull(
                    StringFilterInput(
                        contains = Optional.presentIfNotNull(localizedCookingstyle)
                    )
                )
            )
        }

        val methodFilterInput = RecipeFilterInput(
            or = when {
                methodFilter != null -> Optional.presentIfNotNull(methodFilter)
                else -> Optional.Absent
            },
        )

        // Each cook time adds a substring match on cooktime using its filter text. The matches are
        // ORed.
        val cooktimeFilter = cookTimeFilter?.map { cookTime ->
            RecipeFilterInput(
                cooktime = Optional.presentIfNotNull(
                    StringFilterInput(
                        contains = Optional.presentIfNotNull(cookTime.filter)
                    )
                )
            )
        }

        val cooktimeFilterInput = RecipeFilterInput(
            or = when {
                cooktimeFilter != null -> Optional.presentIfNotNull(cooktimeFilter)

                else -> Optional.Absent
            },
        )

        // Skill levels are matched by exact integer level and ORed.
        val skillFilter = skillLevelFilter?.map { skillLevel ->
            RecipeFilterInput(
                skill = Optional.presentIfNotNull(
                    IntFilterInput(
                        eq = Optional.presentIfNotNull(skillLevel.level)
                    )
                )
            )
        }

        val skillFilterInput = RecipeFilterInput(
            or = when {
                skillFilter != null -> Optional.presentIfNotNull(skillFilter)

                else -> Optional.Absent
            },
        )

        val filterInputs = listOf(
            recipeIdFilterInput,
            categoriesFilterInput,
            methodFilterInput,
            cooktimeFilterInput,
            skillFilterInput
        )

        // A group is kept only if its and or or is present, so a criterion passed as null adds no
        // clause. For example, with only food types and skill levels given, the top-level and
        // holds exactly those two groups.
        val finalFilterInput = RecipeFilterInput(
            and = Optional.presentIfNotNull(filterInputs.filter {
                it.and != Optional.Absent || it.or != Optional.Absent
            }),
            domain = Optional.presentIfNotNull(
                StringFilterInput(
                    equalTo = Optional.presentIfNotNull(
                        AppContext.context().getString(R.string.recipes_domain)
                    )
                )
            ),
            published = Optional.presentIfNotNull(
                BooleanFilterInput(
                    eq = Optional.presentIfNotNull(true)
                )
            )
        )

        "RecipesRepo".log("GET listRecipes")
        // The limit is 1000, larger than the 100 used for the monthly pick.
        val response = executeQuery(
            ListRecipesQuery(
                filter = Optional.presentIfNotNull(finalFilterInput),
                limit = Optional.presentIfNotNull(1000)
            )
        )

        val listRecipes = response?.listRecipes
        // Null items are skipped. Any exception while mapping is logged and gives an empty list. A
        // missing listRecipes gives null, which is stored in lastResult.
        val recipes = if (listRecipes != null) {
            try {
                listRecipes.items?.mapNotNull { recipe ->
                    if (recipe != null) {
                        val cookingStyle = recipe.method.parseCookingStyles()
                        val foodType = recipe.categories.parseFoodTypes()
                        val cookTime = CookTime.enumOf(recipe.cooktime)
                        val imageUrl = recipe.images?.items?.firstOrNull()?.file
                        val skillLevel = SkillLevel.enumOf(recipe.skill)

                        Recipe(
                            id = recipe.id,
                            title = recipe.title,
                            cookingStyle = cookingStyle,
                            foodType = foodType,
                            cookTime = cookTime,
                            imageUrl = imageUrl,
                            skillLevel = skillLevel
                        )
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                LogRouter.log("RecipesMapper", "mapGraphQLRecipeItemsToRecipe error ${e.localizedMessage}")
                listOf()
            }
        } else {
            null
        }
        lastResult = recipes
        // Callers never get null from this method, although its return type allows it.
        return recipes ?: listOf()
    }

    /**
     * Null or empty ids return an empty list at once, with no request sent. The query filters only
     * by id, not by domain or published.
     */
    suspend fun getRecipesByIds(recipeIds: List<String>?): List<Recipe>? {
        "RecipesRepo".log("getRecipesByIds")
        if(recipeIds.isNullOrEmpty()) {
            return listOf()
        }

        val response = executeQuery(GetRecipesByIdsQuery(ids = Optional.presentIfNotNull(recipeIds)))
        val items = response?.recipes
        val recipes = if (items != null) {
            try {
                // Same mapping as getRecipes. Null entries are turned into null and removed
                // afterwards by filterNotNull.
                items.map { recipe ->
                    if (recipe != null) {
                        val cookingStyle = recipe.method.parseCookingStyles()
                        val foodType = recipe.categories.parseFoodTypes()
                        val cookTime = CookTime.enumOf(recipe.cooktime)
                        val imageUrl = recipe.images?.items?.firstOrNull()?.file
                        val skillLevel = SkillLevel.enumOf(recipe.skill)

                        Recipe(
                            id = recipe.id,
                            title = recipe.title,
                            cookingStyle = cookingStyle,
                            foodType = foodType,
                            cookTime = cookTime,
                            imageUrl = imageUrl,
                            skillLevel = skillLevel
                        )
                    } else {
                        null
                    }
                }.filterNotNull()
            } catch (e: Exception) {
                LogRouter.log("RecipesMapper", "mapGraphQLRecipeItemsToRecipe error ${e.localizedMessage}")
                listOf()
            }
        } else {
            null
        }
        lastResult = recipes
        return recipes ?: listOf()
    }

    /**
     * Six clauses are ORed, so a recipe matches if any one hits. The domain and published
     * conditions sit beside that or and must always hold.
     */
    suspend fun searchRecipe(
        searchString: String
    ): List<Recipe> {

        val titleSearch = SearchableRecipeFilterInput(
            title = Optional.presentIfNotNull(
                SearchableStringFilterInput(
                    matchPhrasePrefix = Optional.presentIfNotNull(searchString)
                )
            )
        )

        val descriptionSearch = SearchableRecipeFilterInput(
            description = Optional.presentIfNotNull(
                SearchableStringFilterInput(
                    matchPhrasePrefix = Optional.presentIfNotNull(searchString)
                )
            )
        )

        // A plain match on title, next to the phrase-prefix clause on title above.
        val ingredientSearch = SearchableRecipeFilterInput(
            title = Optional.presentIfNotNull(
                SearchableStringFilterInput(
                    match = Optional.presentIfNotNull(searchString)
                )
            )
        )

        // A plain match on description, next to the phrase-prefix clause on description.
        val methodSearch = SearchableRecipeFilterInput(
            description = Optional.presentIfNotNull(
                SearchableStringFilterInput(
                    match = Optional.presentIfNotNull(searchString)
                )
            )
        )

        // Stars on both sides match the text anywhere in the value. For example, "soup" becomes
        // "*soup*".
        val wildcardSearchString = "*$searchString*"

        val wildCardTitleFilter = SearchableRecipeFilterInput(
            title = Optional.presentIfNotNull(
                SearchableStringFilterInput(
                    wildcard = Optional.presentIfNotNull(
                        wildcardSearchString
                    )
                )
            )
        )
        val wildCardDescriptionFilter = SearchableRecipeFilterInput(

            description = Optional.presentIfNotNull(
                SearchableStringFilterInput(
                    wildcard = Optional.presentIfNotNull(
                        wildcardSearchString
                    )
                )
            )
        )

        val searchFilters = listOf(
            titleSearch,
            descriptionSearch,
            ingredientSearch,
            methodSearch,
            wildCardTitleFilter,
            wildCardDescriptionFilter
        )

        val domainSearch = SearchableStringFilterInput(
            match = Optional.presentIfNotNull(AppContext.context().getString(R.string.recipes_domain).removePrefix("https://"))
        )

        val publishedSearch = SearchableBooleanFilterInput(
            eq = Optional.presentIfNotNull(true)
        )

        val searchInput = SearchableRecipeFilterInput(
            domain = Optional.presentIfNotNull(domainSearch),
            published = Optional.presentIfNotNull(publishedSearch),
            or = Optional.presentIfNotNull(searchFilters)
        )

        // No limit is passed, so the result size is whatever the search query's own default is.
        val response = executeQuery(
            SearchRecipesQuery(
                filter = Optional.presentIfNotNull(searchInput)
            )
        )

        val searchResult = response?.searchRecipes
        // Null items are skipped, and a mapping exception logs and yields an empty list. Unlike
        // the list methods, a missing result becomes an empty list, so lastResult is never null
        // here.
        val recipes = (if (searchResult != null) {
            try {
                searchResult.items?.mapNotNull { recipe ->
                    if (recipe != null) {
                        val cookingStyle = recipe.method.parseCookingStyles()
                        val foodType = recipe.categories.parseFoodTypes()
                        val cookTime = CookTime.enumOf(recipe.cooktime)
                        val imageUrl = recipe.images?.items?.firstOrNull()?.file
                        val skillLevel = SkillLevel.enumOf(recipe.skill)

                        Recipe(
                            id = recipe.id,
                            title = recipe.title,
                            cookingStyle = cookingStyle,
                            foodType = foodType,
                            cookTime = cookTime,
                            imageUrl = imageUrl,
                            skillLevel = skillLevel
                        )
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                LogRouter.log("RecipesMapper", "mapGraphQLRecipeItemsToRecipe error ${e.localizedMessage}")
                listOf()
            }
        } else {
            null
        }) ?: listOf()

        // A blank query keeps server order. Otherwise recipes are keyed by title, which has two
        // effects: recipes with a null title are dropped, and of several recipes sharing a title
        // only the last survives.
        val finalResult = if (searchString.isNotBlank()) {
            val mapSearch = recipes.associateBy { it.title }
            val list = sortByRelevance(searchString, mapSearch.keys.filterNotNull())
            list.mapNotNull { result -> mapSearch[result] }
        } else {
            recipes
        }

        lastResult = finalResult
        return finalResult
    }

    /**
     * Ranks titles by how many query words each contains, then alphabetically. Example: query
     * "Chicken Soup" gives words [chicken, soup]. Titles "Beef Soup", "Chicken Noodle Soup" and
     * "Apple Pie" score 1, 2 and 0, so they come back as Chicken Noodle Soup, Beef Soup, Apple
     * Pie.
     */
    fun sortByRelevance(query: String, list: List<String>): List<String> {
        if(list.isEmpty()) {
            return listOf()
        }
        val lowerWords =
            removeAccents(query.trim().lowercase()).split(Regex("\\s+")).filter { it.isNotEmpty() }
        // Titles that contain more of the query words come first
        return list.sortedWith(
            compareByDescending<String> { listItem ->
                val string = removeAccents(listItem.lowercase())
                // This is a substring test, so "soup" also counts inside "soups". A blank query
                // has no words, which makes every score 0 and leaves only the alphabetical
                // tie-break.
                lowerWords.count { word -> string.contains(word) }
            }.thenBy { listItem -> removeAccents(listItem.lowercase()) }
        )
    }
}
