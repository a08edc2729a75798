/*
 * Receives filter results for CategoryFragment, reading a FilterBundle stored under
 * result_filter_bundle and doing nothing if it is absent. Action 0 stores the bundle in the view
 * model, then loads favorites or filtered recipes depending on the enabled flag of the fragment's
 * argument bundle. Any other action also reads result_filter_updated and always loads filtered
 * recipes. An enabled argument bundle stores the result first. An updated result copies the
 * argument flag before loading.
 */
package com.mb.android.recipes;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;

import com.mb.domain.entities.recipes.FilterBundle;

public final class FilterResultListener implements FragmentResultListener {
   public final int action;
   public final CategoryFragment fragment;

   public FilterResultListener(CategoryFragment fragment, int action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
      switch (action) {
         case 0:
            {
               CategoryFragment fragment = this.fragment;
               // getParcelable returns null when the key is missing, so a result without a bundle
               // changes nothing.
               FilterBundle filterBundle = (FilterBundle) bundle.getParcelable("result_filter_bundle");
               if (filterBundle != null) {
                  ((RecipeCategoryViewModel) fragment.getViewModel()).setFilterBundle(filterBundle);
                  // The choice uses the argument bundle's flag, not the incoming one, so a result
                  // with a different flag does not change which load runs.
                  if (fragment.getArgs().getFilterBundle().getEnabled()) {
                     ((RecipeCategoryViewModel) fragment.getViewModel()).loadFavorites();
                  } else {
                     ((RecipeCategoryViewModel) fragment.getViewModel()).loadFilteredRecipes(filterBundle);
                  }
               }
               return;
            }
         default:
            {
               CategoryFragment fragment = this.fragment;
               FilterBundle filterBundle = (FilterBundle) bundle.getParcelable("result_filter_bundle");
               // getBoolean gives false for a missing key, which sends the result to the plain
               // load branch.
               boolean updated = bundle.getBoolean("result_filter_updated");
               if (filterBundle != null) {
                  if (fragment.getArgs().getFilterBundle().getEnabled()) {
                     ((RecipeCategoryViewModel) fragment.getViewModel()).setFilterBundle(filterBundle);
                     ((RecipeCategoryViewModel) fragment.getViewModel()).loadFilteredRecipes(filterBundle);
                  } else if (updated) {
                     // Keeps the flag from the arguments on an updated filter.
                     filterBundle.setEnabled(fragment.getArgs().getFilterBundle().getEnabled());
                     ((RecipeCategoryViewModel) fragment.getViewModel()).loadFilteredRecipes(filterBundle);
                  } else {
                     ((RecipeCategoryViewModel) fragment.getViewModel()).loadFilteredRecipes(filterBundle);
                  }
               }
               return;
            }
      }
   }
}
