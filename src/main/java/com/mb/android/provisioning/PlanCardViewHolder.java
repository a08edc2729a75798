/*
 * View holder for ProductListAdapter that keeps the FamilyItemBinding and its adapter. The
 * binding's root, cast to MaterialCardView, becomes the holder's item view.
 */
package com.mb.android.provisioning;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.mb.android.databinding.FamilyItemBinding;

public final class PlanCardViewHolder extends RecyclerView.ViewHolder {
    public final ProductListAdapter adapter;
    public final FamilyItemBinding binding;

    public PlanCardViewHolder(ProductListAdapter adapter, FamilyItemBinding binding) {
        super((MaterialCardView) binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
