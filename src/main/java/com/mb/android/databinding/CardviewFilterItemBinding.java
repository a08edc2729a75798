/*
 * Binds the cardview_filter_item layout: a card root with a container layout and the filter label
 * text. bind checks container before txtFilterItem. It returns a binding only when both exist, and
 * otherwise throws a NullPointerException naming the first missing ID.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class CardviewFilterItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView txtFilterItem;

  private CardviewFilterItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout container, @NonNull TextView txtFilterItem) {
    this.rootView = rootView;
    this.container = container;
    this.txtFilterItem = txtFilterItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done manually below instead of by the inflater, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.cardview_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewFilterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers only views under this card's root, so other layouts using an ID named
      // container do not interfere.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.txtFilterItem;
      TextView txtFilterItem = ViewBindings.findChildViewById(rootView, id);
      if (txtFilterItem == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws ClassCastException.
      return new CardviewFilterItemBinding((CardView) rootView, container, txtFilterItem);
    }
    // id holds the ID that was not found, for example R.id.txtFilterItem when only the text is
    // missing, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
