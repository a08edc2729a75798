/*
 * Wraps the view tree of the fragment_searching_for_device layout in an object with typed fields
 * for its two text views and its toolbar. Either inflate overload creates the tree and passes it
 * to bind. bind can also take a tree that already exists. bind looks up each required child by id
 * and builds the instance only when all three are found, so no instance ever holds a null field.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.ToolbarView;

public final class FragmentSearchingForDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fragmentSearchingSubtitle;

  @NonNull
  public final TextView fragmentSearchingTitle;

  @NonNull
  public final ToolbarView mbToolbar;

  private FragmentSearchingForDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fragmentSearchingSubtitle, @NonNull TextView fragmentSearchingTitle,
      @NonNull ToolbarView mbToolbar) {
    this.rootView = rootView;
    this.fragmentSearchingSubtitle = fragmentSearchingSubtitle;
    this.fragmentSearchingTitle = fragmentSearchingTitle;
    this.mbToolbar = mbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchingForDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchingForDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from parent
    // without adding the view. The add happens just below and only when asked, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_searching_for_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchingForDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so on break id still holds the id that failed. The
    // lookups run in field order, so when several views are missing only the first one is
    // reported.
    missingId: {
      id = R.id.fragment_searching_subtitle;
      TextView fragmentSearchingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchingSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment_searching_title;
      TextView fragmentSearchingTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchingTitle == null) {
        break missingId;
      }

      id = com.mb.android.R.id.mb_toolbar;
      ToolbarView mbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mbToolbar == null) {
        break missingId;
      }

      // This line is reached only after all three lookups succeed. The root itself must be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentSearchingForDeviceBinding((ConstraintLayout) rootView,
          fragmentSearchingSubtitle, fragmentSearchingTitle, mbToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
