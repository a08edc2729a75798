package app.graphql.queries;

import app.graphql.input.DirectionConnectionType;
import app.graphql.input.DirectionType;
import app.graphql.input.IdType;
import app.graphql.input.ImageConnectionType;
import app.graphql.input.ImageType;
import app.graphql.input.IngredientConnectionType;
import app.graphql.input.IngredientType;
import app.graphql.input.IntType;
import app.graphql.input.RecipeType;
import app.graphql.input.StringType;
import app.graphql.input.UnitType;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledGraphQL;
import com.apollographql.apollo3.api.CompiledVariable;

import java.util.List;

import kotlin.collections.s_2;
import kotlin.reflect.full.a_2;

/**
 * Selection sets for getRecipe, built bottom-up. Each list is used by a later one, and static
 * initializers run top to bottom, so moving a list below its user leaves that user holding null.
 */
public abstract class GetRecipeQuery {

    public static final List fileSelections = a_2.n(new CompiledField.Builder("file", StringType.type).build());
    public static final List itemsSelections = a_2.n(new CompiledField.Builder("items", CompiledGraphQL._list_2(ImageType.type)).selections(fileSelections).build());
    /**
     * Within a unit entry only content is non-null; unit and unitMeasure may be absent.
     */
    public static final List unitSelections = s_2.G(new CompiledField[]{new CompiledField.Builder("unit", UnitType.type).build(), new CompiledField.Builder("unitMeasure", StringType.type).build(), new CompiledField.Builder("content", CompiledGraphQL._notNull(StringType.type)).build()});
    public static final List ingredientSelections = a_2.n(new CompiledField.Builder("items", CompiledGraphQL._list_2(IngredientType.type)).selections(unitSelections).build());
    /**
     * Here ingredients is a plain list of strings, unlike the top-level ingredients connection.
     */
    public static final List ingredientDetailSelections = s_2.G(new CompiledField[]{new CompiledField.Builder("content", CompiledGraphQL._notNull(StringType.type)).build(), new CompiledField.Builder("ingredients", CompiledGraphQL._list_2(StringType.type)).build(), new CompiledField.Builder("sort", IntType.type).build()});
    public static final List directionSelections = a_2.n(new CompiledField.Builder("items", CompiledGraphQL._list_2(DirectionType.type)).selections(ingredientDetailSelections).build());
    /**
     * Only id and title are marked non-null; every other recipe field may come back null.
     */
    public static final List recipeSelections = s_2.G(new CompiledField[]{new CompiledField.Builder("id", CompiledGraphQL._notNull(IdType.type)).build(), new CompiledField.Builder("title", CompiledGraphQL._notNull(StringType.type)).build(), new CompiledField.Builder("images", ImageConnectionType.type).selections(itemsSelections).build(), new CompiledField.Builder("video", StringType.type).build(), new CompiledField.Builder("cooktime", StringType.type).build(), new CompiledField.Builder("servings", CompiledGraphQL._list_2(IntType.type)).build(), new CompiledField.Builder("skill", IntType.type).build(), new CompiledField.Builder("ingredients", IngredientConnectionType.type).selections(ingredientSelections).build(), new CompiledField.Builder("directions", DirectionConnectionType.type).selections(directionSelections).build(), new CompiledField.Builder("author", StringType.type).build(), new CompiledField.Builder("method", CompiledGraphQL._list_2(StringType.type)).build(), new CompiledField.Builder("categories", CompiledGraphQL._list_2(StringType.type)).build()});
    /**
     * The id argument is bound to the variable named getRecipeId, so the operation's variables
     * must use that name, not id.
     */
    public static final List getRecipeField = a_2.n(new CompiledField.Builder("getRecipe", RecipeType.type).arguments(a_2.n(new CompiledArgument.Builder("id", new CompiledVariable("getRecipeId")).build())).selections(recipeSelections).build());
}
