/*
 * Binds the fragment_firmware_update_available layout as typed references: three ConstraintLayout
 * containers, three buttons, two image views, a progress bar, six text views and a toolbar. Both
 * inflate overloads build the tree and pass its root to bind. bind resolves the sixteen children
 * one after another and stops at the first missing id with a NullPointerException naming it. The
 * root and those sixteen fields are fixed in the private constructor, so a binding always reflects
 * the tree it was bound to.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.LargeIconToolbarView;

public final class FragmentFirmwareUpdateAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLater;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button btnUpdateFirmware;

  /**
   * The three containers are found independently by id and held as separate fields; bind does not
   * check how they are nested, only that each exists somewhere below the root.
   */
  @NonNull
  public final ConstraintLayout containerOne;

  @NonNull
  public final ConstraintLayout containerTwo;

  @NonNull
  public final ConstraintLayout containerThree;

  @NonNull
  public final TextView txtReleaseNotes;

  /**
   * Declared as a plain ImageView, so any ImageView subclass placed under loading_gif_view
   * satisfies the lookup.
   */
  @NonNull
  public final ImageView loadingGifView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView imgSmoker;

  @NonNull
  public final TextView txtPageTwoSubSubTitle;

  @NonNull
  public final TextView txtPageTwoSubTitle;

  @NonNull
  public final TextView txtPageTwoTitle;

  @NonNull
  public final TextView txtSubTitle;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final LargeIconToolbarView updateToolbar;

  /**
   * Only stores the arguments; every one has been null-checked in bind, which is the only caller.
   */
  private FragmentFirmwareUpdateAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnLater, @NonNull Button btnOk, @NonNull Button btnUpdateFirmware,
      @NonNull ConstraintLayout containerOne, @NonNull ConstraintLayout containerTwo,
      @NonNull ConstraintLayout containerThree, @NonNull TextView txtReleaseNotes,
      @NonNull ImageView loadingGifView, @NonNull ProgressBar progressBar,
      @NonNull ImageView imgSmoker, @NonNull TextView txtPageTwoSubSubTitle,
      @NonNull TextView txtPageTwoSubTitle, @NonNull TextView txtPageTwoTitle,
      @NonNull TextView txtSubTitle, @NonNull TextView txtTitle,
      @NonNull LargeIconToolbarView updateToolbar) {
    this.rootView = rootView;
    this.btnLater = btnLater;
    this.btnOk = btnOk;
    this.btnUpdateFirmware = btnUpdateFirmware;
    this.containerOne = containerOne;
    this.containerTwo = containerTwo;
    this.containerThree = containerThree;
    this.txtReleaseNotes = txtReleaseNotes;
    this.loadingGifView = loadingGifView;
    this.progressBar = progressBar;
    this.imgSmoker = imgSmoker;
    this.txtPageTwoSubSubTitle = txtPageTwoSubSubTitle;
    this.txtPageTwoSubTitle = txtPageTwoSubTitle;
    this.txtPageTwoTitle = txtPageTwoTitle;
    this.txtSubTitle = txtSubTitle;
    this.txtTitle = txtTitle;
    this.updateToolbar = updateToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirmwareUpdateAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFirmwareUpdateAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; otherwise inflate would return
    // parent itself and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_firmware_update_available, parent, false);
    // A true flag with a null parent throws NullPointerException from addView before any lookup
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirmwareUpdateAvailableBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the view that was not found.
    int id;
    // Lookups go in field order, each setting id before it searches. Example: if only
    // txt_page_two_title is absent, the first twelve finds succeed, the thirteenth breaks out, and
    // id stays R.id.txt_page_two_title.
    missingId: {
      id = R.id.btn_later;
      Button btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btn_update_firmware;
      Button btnUpdateFirmware = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateFirmware == null) {
        break missingId;
      }

      id = R.id.container_one;
      ConstraintLayout containerOne = ViewBindings.findChildViewById(rootView, id);
      if (containerOne == null) {
        break missingId;
      }

      id = R.id.container_two;
      ConstraintLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
      if (containerTwo == null) {
        break missingId;
      }

      id = R.id.container_three;
      ConstraintLayout containerThree = ViewBindings.findChildViewById(rootView, id);
      if (containerThree == null) {
        break missingId;
      }

      id = R.id.txt_release_notes;
      TextView txtReleaseNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtReleaseNotes == null) {
        break missingId;
      }

      id = R.id.loading_gif_view;
      ImageView loadingGifView = ViewBindings.findChildViewById(rootView, id);
      if (loadingGifView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.imgSmoker;
      ImageView imgSmoker = ViewBindings.findChildViewById(rootView, id);
      if (imgSmoker == null) {
        break missingId;
      }

      id = R.id.txt_page_two_sub_sub_title;
      TextView txtPageTwoSubSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPageTwoSubSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_page_two_sub_title;
      TextView txtPageTwoSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPageTwoSubTitle == null) {
        break missingId;
      }

      id = R.id.txt_page_two_title;
      TextView txtPageTwoTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPageTwoTitle == null) {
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

      id = R.id.update_toolbar;
      // A view found under update_toolbar that is not a LargeIconToolbarView throws
      // ClassCastException on this assignment, not the missing-view error.
      LargeIconToolbarView updateToolbar = ViewBindings.findChildViewById(rootView, id);
      if (updateToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout. It runs only
      // once all sixteen lookups succeeded.
      return new FragmentFirmwareUpdateAvailableBinding((ConstraintLayout) rootView, btnLater,
          btnOk, btnUpdateFirmware, containerOne, containerTwo, containerThree, txtReleaseNotes,
          loadingGifView, progressBar, imgSmoker, txtPageTwoSubSubTitle,
          txtPageTwoSubTitle, txtPageTwoTitle, txtSubTitle, txtTitle, updateToolbar);
    }
    // Only a break from the block gets here; the message joins a fixed prefix with the resource
    // name, e.g. ending in id/update_toolbar when the toolbar is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
