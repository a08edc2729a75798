package app.graphql.queries;

import app.graphql.input.IdType;
import app.graphql.input.ImageConnectionType;
import app.graphql.input.ImageType;
import app.graphql.input.IntType;
import app.graphql.input.PublishedType;
import app.graphql.input.RecipeSearchResultType;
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
 * Selection sets for searchRecipes; each list feeds the next, so declaration order must be kept.
 */
public abstract class SearchRecipesQuery {

    public static final List fileSelections = a_2.n(new CompiledField.Builder("file", StringType.type).build());
    public static final List itemsSelections = a_2.n(new CompiledField.Builder("items", CompiledGraphQL._list_2(ImageType.type)).selections(fileSelections).build());
    public static final List recipeSelections = s_2.G(new CompiledField[]{new CompiledField.Builder("id", CompiledGraphQL._notNull(IdType.type)).build(), new CompiledField.Builder("title", CompiledGraphQL._notNull(StringType.type)).build(), new CompiledField.Builder("images", ImageConnectionType.type).selections(itemsSelections).build(), new CompiledField.Builder("cooktime", StringType.type).build(), new CompiledField.Builder("method", CompiledGraphQL._list_2(StringType.type)).build(), new CompiledField.Builder("categories", CompiledGraphQL._list_2(StringType.type)).build(), new CompiledField.Builder("skill", IntType.type).build(), new CompiledField.Builder("cooktime", StringType.type).build(), new CompiledField.Builder("published", PublishedType.type).build()});
    /**
     * Besides the page of items, searchRecipes returns total, which is not marked non-null and may
     * be absent.
     */
    public static final List searchResultSelections = s_2.G(new CompiledField[]{new CompiledField.Builder("items", CompiledGraphQL._list_2(RecipeType.type)).selections(recipeSelections).build(), new CompiledField.Builder("total", IntType.type).build()});
    /**
     * Only filter is passed; unlike listRecipes there is no limit argument.
     */
    public static final List searchRecipesField = a_2.n(new CompiledField.Builder("searchRecipes", RecipeSearchResultType.type).arguments(a_2.n(new CompiledArgument.Builder("filter", new CompiledVariable("filter")).build())).selections(searchResultSelections).build());
}
