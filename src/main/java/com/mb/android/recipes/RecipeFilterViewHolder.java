/*
 * Holds a given view plus a final reference to its RecipeFilterAdapter, set in the constructor.
 */
package com.mb.android.recipes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecipeFilterViewHolder extends RecyclerView.ViewHolder {
   public final RecipeFilterAdapter adapter;

   public RecipeFilterViewHolder(RecipeFilterAdapter adapter, View view) {
      super(view);
      this.adapter = adapter;
   }
}
