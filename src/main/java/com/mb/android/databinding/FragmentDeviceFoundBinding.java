/*
 * Binds the device-found screen layout to seven typed view fields: a button, an overlay view, a
 * title and a subtitle, a toolbar, an image and a video view. The inflate methods build the tree
 * from fragment_device_found and pass its root to bind. bind looks the views up one by one and
 * either returns a complete binding or throws for the first id it cannot resolve. Callers reach
 * the views through the public final fields and the root through getRoot.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

import com.mb.android.ui.common.ToolbarView;

public final class FragmentDeviceFoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final View fadeOutOverlay;

  @NonNull
  public final TextView fragmentSearchingSubtitle;

  @NonNull
  public final TextView fragmentSearchingTitle;

  @NonNull
  public final ToolbarView mbToolbar;

  @NonNull
  public final ImageView provisioningGrill;

  @NonNull
  public final VideoView provisioningSmokeEffect;

  private FragmentDeviceFoundBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull View fadeOutOverlay, @NonNull TextView fragmentSearchingSubtitle,
      @NonNull TextView fragmentSearchingTitle, @NonNull ToolbarView mbToolbar,
      @NonNull ImageView provisioningGrill, @NonNull VideoView provisioningSmokeEffect) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.fadeOutOverlay = fadeOutOverlay;
    this.fragmentSearchingSubtitle = fragmentSearchingSubtitle;
    this.fragmentSearchingTitle = fragmentSearchingTitle;
    this.mbToolbar = mbToolbar;
    this.provisioningGrill = provisioningGrill;
    this.provisioningSmokeEffect = provisioningSmokeEffect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false lets this shorthand skip the addView step
    // entirely.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that bind receives its root; with attachToParent true the
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(com.mb.android.R.layout.fragment_device_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceFoundBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id currently being searched, so a break lands in the throw naming that
    // view. If fade_out_overlay is absent, btn_next is found, id becomes R.id.fade_out_overlay,
    // the block exits, and the five later lookups are skipped.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.fade_out_overlay;
      // This view is typed as plain View, so any view class carrying this id satisfies the lookup.
      View fadeOutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fadeOutOverlay == null) {
        break missingId;
      }

      // This id and fragment_searching_title are read from com.mb.android.R. Every other id in
      // this method comes from com.mb.android.R.
      id = com.mb.android.R.id.fragment_searching_subtitle;
      TextView fragmentSearchingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchingSubtitle == null) {
        break missingId;
      }

      id = com.mb.android.R.id.fragment_searching_title;
      TextView fragmentSearchingTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchingTitle == null) {
        break missingId;
      }

      id = R.id.mb_toolbar;
      ToolbarView mbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mbToolbar == null) {
        break missingId;
      }

      id = R.id.provisioning_grill;
      ImageView provisioningGrill = ViewBindings.findChildViewById(rootView, id);
      if (provisioningGrill == null) {
        break missingId;
      }

      id = R.id.provisioning_smoke_effect;
      // findChildViewById returns a generic type, so a view with this id that is not a VideoView
      // throws ClassCastException at this assignment rather than breaking to the missing-id path.
      VideoView provisioningSmokeEffect = ViewBindings.findChildViewById(rootView, id);
      if (provisioningSmokeEffect == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast is checked only after all seven children
      // resolved.
      return new FragmentDeviceFoundBinding((ConstraintLayout) rootView, btnNext, fadeOutOverlay,
          fragmentSearchingSubtitle, fragmentSearchingTitle, mbToolbar, provisioningGrill,
          provisioningSmokeEffect);
    }
    // Only one id is ever reported: the first missing one in lookup order, even if later ones are
    // also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
