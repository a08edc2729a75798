/*
 * Describes, as Apollo compiled selections, the listRecipes query: a recipe connection whose items
 * carry the same per-recipe fields as the by-ids query. The selections nest from file, through
 * picture items and the recipe fields, to the items field of the connection, and finally to the
 * root listRecipes field. Each list reads the one declared above it, so their order must be kept.
 */
package app.graphql.queries;

import com.mb.data.datasources.storage.remote.recipes.type.GraphQLID;
import com.mb.data.datasources.storage.remote.recipes.type.ModelPictureConnection;
import com.mb.data.datasources.storage.remote.recipes.type.Picture;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLInt;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLBoolean;
import com.mb.data.datasources.storage.remote.recipes.type.ModelRecipeConnection;
import com.mb.data.datasources.storage.remote.recipes.type.Recipe;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLString;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledSelection;
import com.apollographql.apollo3.api.CompiledVariable;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ListRecipesQuery {

    public static final List fileSelections = CollectionsKt.listOf(new CompiledField.Builder("file", GraphQLString.Companion.getType()).build());
    public static final List itemsSelections = CollectionsKt.listOf(new CompiledField.Builder("items", new CompiledListType(Picture.Companion.getType())).selections(fileSelections).build());
    /**
     * id and title are the only non-null fields. method and categories are lists of strings, and
     * images is a picture connection that uses itemsSelections.
     */
    public static final List recipeSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("id", new CompiledNotNullType(GraphQLID.Companion.getType())).build(), new CompiledField.Builder("title", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("images", ModelPictureConnection.Companion.getType()).selections(itemsSelections).build(), new CompiledField.Builder("cooktime", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("method", new CompiledListType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("categories", new CompiledListType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("published", GraphQLBoolean.Companion.getType()).build(), new CompiledField.Builder("skill", GraphQLInt.Companion.getType()).build()});
    /**
     * Recipes arrive inside the items list of the connection, not as the root field's own list
     * type as in the by-ids query.
     */
    public static final List itemSelections = CollectionsKt.listOf(new CompiledField.Builder("items", new CompiledListType(Recipe.Companion.getType())).selections(recipeSelections).build());
    /**
     * Root field with two arguments, filter and limit, each bound to an operation variable of the
     * same name; no literal values are set here.
     */
    public static final List<CompiledSelection> listRecipesField = CollectionsKt.listOf(new CompiledField.Builder("listRecipes", ModelRecipeConnection.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument[]{new CompiledArgument.Builder("filter", new CompiledVariable("filter")).build(), new CompiledArgument.Builder("limit", new CompiledVariable("limit")).build()})).selections(itemSelections).build());
}
