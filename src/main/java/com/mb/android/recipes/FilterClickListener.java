/*
 * Click handler for RecipesFragment that builds a FilterBundle and navigates to the category
 * screen through actionToCategoryFragment. The action number fixed at construction selects the
 * bundle. Action 0 passes four empty lists and false. Action 1 passes four empty lists with the
 * flag true. Action 2 puts FoodType.Poultry in the first list. Action 3 puts CookingStyle.Braised
 * in the second list. Any other value puts CookingStyle.Smoked in the second list.
 */
package com.mb.android.recipes;

import android.view.View;

import com.mb.android.base.BaseFragment;
import com.mb.domain.entities.recipes.CookingStyle;
import com.mb.domain.entities.recipes.FilterBundle;
import com.mb.domain.entities.recipes.FoodType;
import com.mb.domain.entities.recipes.Recipe;
import androidx.navigation.NavController;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class FilterClickListener implements View.OnClickListener {
    /**
     * Set once per listener; every value outside 0 to 3 takes the default branch.
     */
    public final int action;
    public final RecipesFragment fragment;

    public FilterClickListener(RecipesFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    // Each action opens the category screen with a different preset bundle.
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    // Each branch reads the fragment through the BaseFragment type, which is
                    // enough for getNavController; only case 1 also casts its view model.
                    BaseFragment fragment = this.fragment;
                    // A new bundle with its own lists is built on every click rather than being
                    // reused between clicks.
                    FilterBundle bundle = new FilterBundle(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                            new ArrayList<>(), false);
                    NavController navController = fragment.getNavController();
                    navController.navigate(RecipesFragmentDirections.Companion.actionToCategoryFragment(bundle));
                    return;
                }
            case 1:
                {
                    BaseFragment fragment = this.fragment;
                    // LiveData.getValue returns null until a value has been set, and the check
                    // below covers that case.
                    List value = (List) ((RecipesViewModel) fragment.getViewModel()).getSaved().getValue();
                    if (value != null) {
                        Iterable iterable = (Iterable) value;
                        // collectionSizeOrDefault uses the collection's size as the initial
                        // capacity, or 10 when the iterable is not a Collection.
                        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        for (Recipe collection : (Iterable<Recipe>) iterable) {
                            list.add(collection.getId());
                        }
                        CollectionsKt.toMutableList((java.util.Collection) list);
                    } else {
                        new ArrayList<>();
                    }
                    // This is the only branch that passes true as the final argument; all four
                    // lists stay empty.
                    FilterBundle bundle = new FilterBundle(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                            new ArrayList<>(), true);
                    NavController navController = fragment.getNavController();
                    navController.navigate(RecipesFragmentDirections.Companion.actionToCategoryFragment(bundle));
                    return;
                }
            case 2:
                {
                    BaseFragment fragment = this.fragment;
                    // arrayListOf gives a mutable one-element list, so Poultry is the only entry
                    // in the first list.
                    FilterBundle bundle = new FilterBundle(CollectionsKt.arrayListOf(new FoodType[]{FoodType.Poultry}),
                            new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), false);
                    NavController navController = fragment.getNavController();
                    navController.navigate(RecipesFragmentDirections.Companion.actionToCategoryFragment(bundle));
                    return;
                }
            case 3:
                {
                    BaseFragment fragment = this.fragment;
                    // Same shape as the default branch but with Braised; only the second list is
                    // filled.
                    FilterBundle bundle = new FilterBundle(new ArrayList<>(),
                            CollectionsKt.arrayListOf(new CookingStyle[]{CookingStyle.Braised}), new ArrayList<>(),
                            new ArrayList<>(), false);
                    NavController navController = fragment.getNavController();
                    navController.navigate(RecipesFragmentDirections.Companion.actionToCategoryFragment(bundle));
                    return;
                }
            // Catches 4 and any other action number, so an out-of-range value still navigates,
            // with the Smoked preset.
            default:
                {
                    BaseFragment fragment = this.fragment;
                    FilterBundle bundle = new FilterBundle(new ArrayList<>(),
                            CollectionsKt.arrayListOf(new CookingStyle[]{CookingStyle.Smoked}), new ArrayList<>(),
                            new ArrayList<>(), false);
                    NavController navController = fragment.getNavController();
                    navController.navigate(RecipesFragmentDirections.Companion.actionToCategoryFragment(bundle));
                    return;
                }
        }
    }
}
