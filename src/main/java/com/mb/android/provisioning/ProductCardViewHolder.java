/*
 * View holder for ProductListAdapter that keeps the ProductItemBinding and its adapter. The
 * binding's root, cast to MaterialCardView, is handed to the superclass as the item view.
 */
package com.mb.android.provisioning;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import com.mb.android.databinding.ProductItemBinding;

public final class ProductCardViewHolder extends RecyclerView.ViewHolder {
    public final ProductListAdapter adapter;
    public final ProductItemBinding binding;

    public ProductCardViewHolder(ProductListAdapter adapter, ProductItemBinding binding) {
        super((MaterialCardView) binding.rootView);
        this.adapter = adapter;
        this.binding = binding;
    }
}
