/*
 * RecyclerView holder that only wraps the given view, with no extra fields.
 */
package com.mb.android.recipes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyRecipeViewHolder extends RecyclerView.ViewHolder {
   public EmptyRecipeViewHolder(View view) {
      super(view);
   }
}
