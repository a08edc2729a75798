/*
 * Inflates or binds loading_view. inflate hands the inflated root to bind, and bind checks that
 * both required children exist before it builds the binding. The root is kept private, behind
 * getRoot.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

/**
 * The spinner and the brand's loading GIF of loading_view, under its FrameLayout root.
 */
public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivUrlLoading;

  @NonNull
  public final ProgressBar progressBar;

  private LoadingViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivUrlLoading,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.ivUrlLoading = ivUrlLoading;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached, then adding by hand, means bind receives the layout root rather than
    // the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view. If
    // progress_bar is absent, id holds R.id.progress_bar when the block is left.
    missingId: {
      id = R.id.iv_url_loading;
      ImageView ivUrlLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivUrlLoading == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a FrameLayout.
      return new LoadingViewBinding((FrameLayout) rootView, ivUrlLoading, progressBar);
    }
    // getResourceName turns the failed id into its resource name, so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
