/*
 * Holder that wraps a view and keeps a final reference to the provisioning ProductListAdapter,
 * passed in as item.
 */
package com.mb.android.recipes;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.android.provisioning.ProductListAdapter;

public final class ProvisioningItemViewHolder extends RecyclerView.ViewHolder {
   public final ProductListAdapter item;

   public ProvisioningItemViewHolder(ProductListAdapter item, View view) {
      super(view);
      this.item = item;
   }
}
