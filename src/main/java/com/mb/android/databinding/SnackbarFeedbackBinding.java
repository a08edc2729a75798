/*
 * Wraps the snackbar_feedback view tree, whose root is a ConstraintLayout, in a typed holder. It
 * holds two buttons, a LargeIconToolbarView and two text views. inflate creates the tree, adds it
 * to a parent only on request, and passes the new root to bind. bind resolves each child by id in
 * a fixed order and fails on the first one that is absent.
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

public final class SnackbarFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLoveIt;

  @NonNull
  public final Button btnNeedsWork;

  /**
   * Typed as the app's own LargeIconToolbarView, so the view with this id must be of that class or
   * a subclass.
   */
  @NonNull
  public final LargeIconToolbarView feedbackToolbar;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtTitle;

  private SnackbarFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLoveIt,
      @NonNull Button btnNeedsWork, @NonNull LargeIconToolbarView feedbackToolbar,
      @NonNull TextView txtSubTitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnLoveIt = btnLoveIt;
    this.btnNeedsWork = btnNeedsWork;
    this.feedbackToolbar = feedbackToolbar;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackbarFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnackbarFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs; parent
    // only contributes layout params.
    View root = inflater.inflate(R.layout.snackbar_feedback, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnackbarFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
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
      // The result is cast to the declared type on assignment, so a view with this id but a
      // different class throws ClassCastException rather than breaking out of the block.
      LargeIconToolbarView feedbackToolbar = ViewBindings.findChildViewById(rootView, id);
      if (feedbackToolbar == null) {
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

      // The cast requires the root passed to bind to be a ConstraintLayout.
      return new SnackbarFeedbackBinding((ConstraintLayout) rootView, btnLoveIt, btnNeedsWork,
          feedbackToolbar, txtSubTitle, txtTitle);
    }
    // Example: with btnLoveIt, btnNeedsWork and feedback_toolbar present but txt_sub_title
    // missing, the message names txt_sub_title, even if txt_title is missing as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
