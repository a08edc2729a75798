/*
 * Describes, as Apollo compiled selections, the field tree that the getRecipe query asks for and
 * the GraphQL type expected at each level. The lists are built from the leaves up. File selections
 * feed picture items, unit selections feed ingredient items, and detail selections feed direction
 * items. All of these hang off the recipe selection, which getRecipeField places under the root
 * getRecipe field. Each list reads a list declared above it, and static initializers run top to
 * bottom, so the declaration order must stay as it is.
 */
package app.graphql.queries;

import com.mb.data.datasources.storage.remote.recipes.type.ModelDirectionConnection;
import com.mb.data.datasources.storage.remote.recipes.type.Direction;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLID;
import com.mb.data.datasources.storage.remote.recipes.type.ModelPictureConnection;
import com.mb.data.datasources.storage.remote.recipes.type.Picture;
import com.mb.data.datasources.storage.remote.recipes.type.ModelIngredientConnection;
import com.mb.data.datasources.storage.remote.recipes.type.Ingredient;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLInt;
import com.mb.data.datasources.storage.remote.recipes.type.Recipe;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLString;
import com.mb.data.datasources.storage.remote.recipes.type.GraphQLFloat;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledVariable;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class GetRecipeQuery {

    /**
     * Leaf selection under each picture: a single nullable string field named file.
     */
    public static final List fileSelections = CollectionsKt.listOf(new CompiledField.Builder("file", GraphQLString.Companion.getType()).build());
    /**
     * Picture items are a list of Picture, each carrying only the file field above; the images
     * connection of the recipe uses this.
     */
    public static final List itemsSelections = CollectionsKt.listOf(new CompiledField.Builder("items", new CompiledListType(Picture.Companion.getType())).selections(fileSelections).build());
    /**
     * Three fields per ingredient item. Only content is wrapped in CompiledNotNullType, so unit (a
     * float) and unitMeasure may come back null.
     */
    public static final List unitSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("unit", GraphQLFloat.Companion.getType()).build(), new CompiledField.Builder("unitMeasure", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("content", new CompiledNotNullType(GraphQLString.Companion.getType())).build()});
    public static final List ingredientSelections = CollectionsKt.listOf(new CompiledField.Builder("items", new CompiledListType(Ingredient.Companion.getType())).selections(unitSelections).build());
    /**
     * Fields of each direction item: content is non-null, ingredients is a list of strings, and
     * sort is a nullable int.
     */
    public static final List ingredientDetailSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("content", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("ingredients", new CompiledListType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("sort", GraphQLInt.Companion.getType()).build()});
    public static final List directionSelections = CollectionsKt.listOf(new CompiledField.Builder("items", new CompiledListType(Direction.Companion.getType())).selections(ingredientDetailSelections).build());
    /**
     * Fields of the recipe itself. id and title are the only non-null ones. images, ingredients
     * and directions are connection types whose items are described by the lists above, while
     * servings, method and categories are plain lists.
     */
    public static final List recipeSelections = CollectionsKt.listOf(new CompiledField[]{new CompiledField.Builder("id", new CompiledNotNullType(GraphQLID.Companion.getType())).build(), new CompiledField.Builder("title", new CompiledNotNullType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("images", ModelPictureConnection.Companion.getType()).selections(itemsSelections).build(), new CompiledField.Builder("video", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("cooktime", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("servings", new CompiledListType(GraphQLInt.Companion.getType())).build(), new CompiledField.Builder("skill", GraphQLInt.Companion.getType()).build(), new CompiledField.Builder("ingredients", ModelIngredientConnection.Companion.getType()).selections(ingredientSelections).build(), new CompiledField.Builder("directions", ModelDirectionConnection.Companion.getType()).selections(directionSelections).build(), new CompiledField.Builder("author", GraphQLString.Companion.getType()).build(), new CompiledField.Builder("method", new CompiledListType(GraphQLString.Companion.getType())).build(), new CompiledField.Builder("categories", new CompiledListType(GraphQLString.Companion.getType())).build()});
    /**
     * Root field. Its id argument is not a literal; it is taken from the operation variable named
     * getRecipeId, so the variables sent with the query must use that exact name.
     */
    public static final List getRecipeField = CollectionsKt.listOf(new CompiledField.Builder("getRecipe", Recipe.Companion.getType()).arguments(CollectionsKt.listOf(new CompiledArgument.Builder("id", new CompiledVariable("getRecipeId")).build())).selections(recipeSelections).build());
}
