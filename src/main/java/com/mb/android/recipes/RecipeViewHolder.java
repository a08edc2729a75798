/*
 * Wraps a given view and keeps a final reference to the RecipesAdapter passed in as owner.
 */
package com.mb.android.recipes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecipeViewHolder extends RecyclerView.ViewHolder {
   public final RecipesAdapter owner;

   public RecipeViewHolder(RecipesAdapter owner, View view) {
      super(view);
      this.owner = owner;
   }
}
