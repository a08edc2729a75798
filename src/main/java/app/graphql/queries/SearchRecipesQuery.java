/*
 * Describes, as Apollo compiled selections, the searchRecipes query. Its result is a searchable
 * recipe connection carrying both an items list of recipes and a total count. The per-recipe
 * fields follow the list and by-ids queries, nested through picture items down to each file
 * string. Each list is built from one declared above it, so the order of declarations must be
 * kept.
 */
package app.graphql.queries;

import com.mb.data.datasources.storage.remote.recipes.type.GraphQLID;
import com.mb.data.datasources.storage.remote.recipes.type.ModelPictureConnection;
import com.mb.data.datasources.storage.remote.recipes.type.Picture;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLInt;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLBoolean;
import com.mb.data.datasources.storage.remote.recipes.type.SearchableRecipeConnection;
import com.mb.data.datasources.storage.remote.recipes.type.Recipe;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLString;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledVariable;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SearchRecipesQuery {

    public static final List fileSelections = CollectionsKt.listOf(new CompiledField.Builder("file", GraphQLString.Companion.getType()).build());
    public static final List itemsSelections = CollectionsKt.listOf(new CompiledField.Builder("items", new CompiledListType(Picture.Companion.getType())).selections(fileSelections).build());
    /**
     * Per-recipe fields. Only id and title are non-null, and images reuses the picture item
     * selections above.
     */
    public static final List recipeSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("id", new CompiledNotNullType(GraphQLID.Companion.getType())).build(), new CompiledField.Builder("title", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("images", ModelPictureConnection.Companion.getType()).selections(itemsSelections).build(), new CompiledField.Builder("cooktime", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("method", new CompiledListType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("categories", new CompiledListType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("skill", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("cooktime", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("published", GraphQLBoolean.Companion.getType()).build()});
    /**
     * total sits beside items at the connection level, as a nullable int returned next to the
     * recipe list.
     */
    public static final List searchResultSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("items", new CompiledListType(Recipe.Companion.getType())).selections(recipeSelections).build(), new CompiledField.Builder("total", GraphQLInt.Companion.getType()).build()});
    /**
     * Root field with a single filter argument, bound to the operation variable filter. Unlike
     * listRecipes, no limit argument is passed.
     */
    public static final List searchRecipesField = CollectionsKt.listOf(new CompiledField.Builder("searchRecipes", SearchableRecipeConnection.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument.Builder("filter", new CompiledVariable("filter")).build())).selections(searchResultSelections).build());
}
