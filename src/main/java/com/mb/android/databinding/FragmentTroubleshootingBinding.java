/*
 * Wraps the view tree of the fragment_troubleshooting layout in an object with typed fields for
 * two buttons, the toolbar, a header, a warning and four numbered pairs of circle and text views.
 * inflate creates the tree and passes it to bind. bind looks each required child up by id in a
 * fixed order and builds the instance only when all thirteen are present. The first missing id
 * ends the search and is reported in a NullPointerException.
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

import com.mb.android.ui.common.ToolbarView;

public final class FragmentTroubleshootingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSupport;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final ToolbarView mbToolbar;

  /**
   * The four circle views and the four text views are held as separate numbered fields, one per
   * id. There is no array, so adding a fifth pair needs a new field, a new constructor parameter
   * and a new lookup.
   */
  @NonNull
  public final TextView troubleshootingCircle1;

  @NonNull
  public final TextView troubleshootingCircle2;

  @NonNull
  public final TextView troubleshootingCircle3;

  @NonNull
  public final TextView troubleshootingCircle4;

  @NonNull
  public final TextView troubleshootingHeader;

  @NonNull
  public final TextView troubleshootingText1;

  @NonNull
  public final TextView troubleshootingText2;

  @NonNull
  public final TextView troubleshootingText3;

  @NonNull
  public final TextView troubleshootingText4;

  @NonNull
  public final TextView troubleshootingWarning;

  /**
   * The parameters follow the lookup order in bind, and the constructor only stores them. It is
   * private, so instances come from bind alone.
   */
  private FragmentTroubleshootingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSupport, @NonNull Button btnTryAgain, @NonNull ToolbarView mbToolbar,
      @NonNull TextView troubleshootingCircle1, @NonNull TextView troubleshootingCircle2,
      @NonNull TextView troubleshootingCircle3, @NonNull TextView troubleshootingCircle4,
      @NonNull TextView troubleshootingHeader, @NonNull TextView troubleshootingText1,
      @NonNull TextView troubleshootingText2, @NonNull TextView troubleshootingText3,
      @NonNull TextView troubleshootingText4, @NonNull TextView troubleshootingWarning) {
    this.rootView = rootView;
    this.btnSupport = btnSupport;
    this.btnTryAgain = btnTryAgain;
    this.mbToolbar = mbToolbar;
    this.troubleshootingCircle1 = troubleshootingCircle1;
    this.troubleshootingCircle2 = troubleshootingCircle2;
    this.troubleshootingCircle3 = troubleshootingCircle3;
    this.troubleshootingCircle4 = troubleshootingCircle4;
    this.troubleshootingHeader = troubleshootingHeader;
    this.troubleshootingText1 = troubleshootingText1;
    this.troubleshootingText2 = troubleshootingText2;
    this.troubleshootingText3 = troubleshootingText3;
    this.troubleshootingText4 = troubleshootingText4;
    this.troubleshootingWarning = troubleshootingWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTroubleshootingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the returned root has no layout params from a parent, and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTroubleshootingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id comes from com.mb.android.R, while the unqualified R in this file is the
    // imported com.mb.android.R.
    View root = inflater.inflate(com.mb.android.R.layout.fragment_troubleshooting, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly. With
    // parent null and attachToParent false, the view is just returned unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTroubleshootingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is declared outside the labeled block so the code
    // after the block can read it when a break fires.
    int id;
    // For example, if btn_support and btn_try_again exist but mb_toolbar does not, the third break
    // fires with id set to the mb_toolbar id, and the circle and text lookups never run.
    missingId: {
      id = R.id.btn_support;
      // The result is cast to Button on assignment. A view with this id of another class therefore
      // fails with ClassCastException rather than the missing-id message.
      Button btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.mb_toolbar;
      ToolbarView mbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mbToolbar == null) {
        break missingId;
      }

      // The ids from here on come from com.mb.android.R. The first three use the imported
      // com.mb.android.R.
      id = com.mb.android.R.id.troubleshooting_circle_1;
      TextView troubleshootingCircle1 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingCircle1 == null) {
        break missingId;
      }

      id = com.mb.android.R.id.troubleshooting_circle_2;
      TextView troubleshootingCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingCircle2 == null) {
        break missingId;
      }

      id = com.mb.android.R.id.troubleshooting_circle_3;
      TextView troubleshootingCircle3 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingCircle3 == null) {
        break missingId;
      }

      id = com.mb.android.R.id.troubleshooting_circle_4;
      TextView troubleshootingCircle4 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingCircle4 == null) {
        break missingId;
      }

      id = com.mb.android.R.id.troubleshooting_header;
      TextView troubleshootingHeader = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingHeader == null) {
        break missingId;
      }

      id = com.mb.android.R.id.troubleshooting_text_1;
      TextView troubleshootingText1 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingText1 == null) {
        break missingId;
      }

      id = com.mb.android.R.id.troubleshooting_text_2;
      TextView troubleshootingText2 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingText2 == null) {
        break missingId;
      }

      id = com.mb.android.R.id.troubleshooting_text_3;
      TextView troubleshootingText3 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingText3 == null) {
        break missingId;
      }

      id = com.mb.android.R.id.troubleshooting_text_4;
      TextView troubleshootingText4 = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingText4 == null) {
        break missingId;
      }

      id = com.mb.android.R.id.troubleshooting_warning;
      TextView troubleshootingWarning = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootingWarning == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after all thirteen children are found, and a
      // root of any other class throws ClassCastException here.
      return new FragmentTroubleshootingBinding((ConstraintLayout) rootView, btnSupport, btnTryAgain,
          mbToolbar, troubleshootingCircle1, troubleshootingCircle2, troubleshootingCircle3,
          troubleshootingCircle4, troubleshootingHeader, troubleshootingText1, troubleshootingText2,
          troubleshootingText3, troubleshootingText4, troubleshootingWarning);
    }
    // Converts the stored id into its resource name for the message. This runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
