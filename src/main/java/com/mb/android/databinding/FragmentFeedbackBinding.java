/*
 * Binds the fragment_feedback layout, exposing its two buttons, toolbar, spacer and two text views
 * as typed fields. Inflating goes through bind, which looks the six children up in order and
 * throws on the first one missing, so a returned binding never holds a null view. bind expects a
 * tree whose root is a ConstraintLayout.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.LargeIconToolbarView;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLoveIt;

  @NonNull
  public final Button btnNeedsWork;

  @NonNull
  public final LargeIconToolbarView feedbackToolbar;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtTitle;

  private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLoveIt,
      @NonNull Button btnNeedsWork, @NonNull LargeIconToolbarView feedbackToolbar,
      @NonNull View spacer, @NonNull TextView txtSubTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnLoveIt = btnLoveIt;
    this.btnNeedsWork = btnNeedsWork;
    this.feedbackToolbar = feedbackToolbar;
    this.spacer = spacer;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML have no container to resolve
    // against and are dropped; use the three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding by hand keeps root pointing at the layout's root, not at
    // parent.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.btnLoveIt;
      Button btnLoveIt = ViewBindings.findChildViewById(rootView, id);
      if (btnLoveIt == null) {
        break missingId;
      }

      id = R.id.btnNeedsWork;
      Button btnNeedsWork = ViewBindings.findChildViewById(rootView, id);
      if (btnNeedsWork == null) {
        break missingId;
      }

      id = R.id.feedback_toolbar;
      // The toolbar is a custom view type; if the view under this id is a different class, the
      // assignment throws ClassCastException rather than breaking out.
      LargeIconToolbarView feedbackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (feedbackToolbar == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.txt_sub_title;
      TextView txtSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new FragmentFeedbackBinding((ConstraintLayout) rootView, btnLoveIt, btnNeedsWork,
          feedbackToolbar, spacer, txtSubTitle, txtTitle);
    }
    // Reached only through a break, with id left at the first child not found, e.g. the spacer's
    // id when only the spacer is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
