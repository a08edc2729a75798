package app.graphql.queries;

import app.graphql.input.IdType;
import app.graphql.input.ImageConnectionType;
import app.graphql.input.ImageType;
import app.graphql.input.IntType;
import app.graphql.input.PublishedType;
import app.graphql.input.RecipeType;
import app.graphql.input.StringType;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledGraphQL;
import com.apollographql.apollo3.api.CompiledVariable;

import java.util.List;

import kotlin.collections.s_2;
import kotlin.reflect.full.a_2;

/**
 * Selection sets for getRecipesByIds; each list feeds the next, so declaration order must be kept.
 */
public abstract class GetRecipesByIdsQuery {

    public static final List fileSelections = a_2.n(new CompiledField.Builder("file", StringType.type).build());
    public static final List itemsSelections = a_2.n(new CompiledField.Builder("items", CompiledGraphQL._list_2(ImageType.type)).selections(fileSelections).build());
    /**
     * A lighter recipe shape than the single-recipe query: no ingredients, directions, video,
     * servings or author, but published is added.
     */
    public static final List recipeSelections = s_2.G(new CompiledField[]{new CompiledField.Builder("id", CompiledGraphQL._notNull(IdType.type)).build(), new CompiledField.Builder("title", CompiledGraphQL._notNull(StringType.type)).build(), new CompiledField.Builder("images", ImageConnectionType.type).selections(itemsSelections).build(), new CompiledField.Builder("cooktime", StringType.type).build(), new CompiledField.Builder("method", CompiledGraphQL._list_2(StringType.type)).build(), new CompiledField.Builder("categories", CompiledGraphQL._list_2(StringType.type)).build(), new CompiledField.Builder("published", PublishedType.type).build(), new CompiledField.Builder("skill", IntType.type).build()});
    /**
     * Returns a list of recipes; the ids argument is read from the variable named ids.
     */
    public static final List getRecipesByIdsField = a_2.n(new CompiledField.Builder("getRecipesByIds", CompiledGraphQL._list_2(RecipeType.type)).arguments(a_2.n(new CompiledArgument.Builder("ids", new CompiledVariable("ids")).build())).selections(recipeSelections).build());
}
