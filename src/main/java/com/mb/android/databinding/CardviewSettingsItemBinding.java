/*
 * Binds a settings-item layout whose root is itself a SettingsItemView, so the binding holds only
 * that root and has no child views to look up. inflate creates the layout and passes it to bind,
 * which casts the root.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mb.android.R;
import com.mb.android.ui.common.SettingsItemView;

public final class CardviewSettingsItemBinding implements ViewBinding {
  @NonNull
  private final SettingsItemView rootView;

  private CardviewSettingsItemBinding(@NonNull SettingsItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SettingsItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cardview_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewSettingsItemBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java: without this check a null view would yield a
    // binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CardviewSettingsItemBinding((SettingsItemView) rootView);
  }
}
