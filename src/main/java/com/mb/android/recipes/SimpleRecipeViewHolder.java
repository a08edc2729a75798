/*
 * Plain RecyclerView holder that stores only the item view given to its constructor.
 */
package com.mb.android.recipes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleRecipeViewHolder extends RecyclerView.ViewHolder {
   public SimpleRecipeViewHolder(View view) {
      super(view);
   }
}
