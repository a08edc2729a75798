/*
 * Wraps an item view and stores the owning RecipeFilterAdapter in a final field set once at
 * construction.
 */
package com.mb.android.recipes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecipeCategoryViewHolder extends RecyclerView.ViewHolder {
   public final RecipeFilterAdapter adapter;

   public RecipeCategoryViewHolder(RecipeFilterAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
   }
}
