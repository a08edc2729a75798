/*
 * Holds the views of one product card: the card, its beta badge, image, subtitle and title, all
 * handed in by the caller.
 */
package com.mb.android.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * The views of product_item, looked up by its adapter: the card root, its image, title, subtitle
 * and beta badge.
 */
public final class ProductItemBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView betaBadge;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public ProductItemBinding(@NonNull MaterialCardView card, @NonNull TextView betaBadge,
      @NonNull ImageView image, @NonNull TextView subtitle, @NonNull TextView title) {
    // The card is both the root and the card field, so getRoot and card return the same
    // MaterialCardView.
    this.rootView = card;
    this.card = card;
    this.betaBadge = betaBadge;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }
}
