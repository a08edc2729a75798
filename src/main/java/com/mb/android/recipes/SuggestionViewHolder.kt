/*
 * Holds a suggestion row's adapter and its category-name TextView. Construction fails at once if
 * the layout lacks that view.
 */
package com.mb.android.recipes

import com.mb.android.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SuggestionViewHolder(
    val adapter: RecipeFilterAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {

    val textView: TextView = view.requireViewById(R.id.txtCategoryName)
}
