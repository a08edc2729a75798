/*
 * Binds the fragment_name_your_device layout to typed fields for its device-name input layout, its
 * edit text, an error icon, two text views and a toolbar. Both inflate methods funnel into bind,
 * which finds each view beneath the given root. bind either returns a fully populated binding or
 * throws an exception naming the first view it could not find. Instances are immutable holders
 * with no further state.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mb.android.R;
import com.mb.android.ui.common.ToolbarView;

public final class FragmentNameYourDeviceBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a ConstraintLayout. bind casts the root to that class, so the
   * layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout deviceName;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextInputEditText etPairingName;

  @NonNull
  public final TextView fragmentNamDeviceSubtitle;

  @NonNull
  public final TextView fragmentSearchingTitle;

  @NonNull
  public final ToolbarView mbToolbar;

  private FragmentNameYourDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout deviceName, @NonNull ImageView errorIcon,
      @NonNull TextInputEditText etPairingName, @NonNull TextView fragmentNamDeviceSubtitle,
      @NonNull TextView fragmentSearchingTitle, @NonNull ToolbarView mbToolbar) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.errorIcon = errorIcon;
    this.etPairingName = etPairingName;
    this.fragmentNamDeviceSubtitle = fragmentNamDeviceSubtitle;
    this.fragmentSearchingTitle = fragmentSearchingTitle;
    this.mbToolbar = mbToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNameYourDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives the root no container-derived layout parameters and leaves it
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNameYourDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. attachToParent true with a null parent fails at addView,
    // so the two arguments must agree.
    View root = inflater.inflate(R.layout.fragment_name_your_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNameYourDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before searching, so after a break, id identifies the missing view.
    // The order is deviceName, errorIcon, etPairingName, fragmentNamDeviceSubtitle,
    // fragmentSearchingTitle, mbToolbar, and only the first absent view is reported.
    missingId: {
      id = R.id.device_name;
      TextInputLayout deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = com.mb.android.R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.et_pairing_name;
      TextInputEditText etPairingName = ViewBindings.findChildViewById(rootView, id);
      if (etPairingName == null) {
        break missingId;
      }

      id = R.id.fragment_nam_device_subtitle;
      TextView fragmentNamDeviceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNamDeviceSubtitle == null) {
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

      // Reached only when all six lookups found a view, so no field of the new binding is null.
      return new FragmentNameYourDeviceBinding((ConstraintLayout) rootView, deviceName, errorIcon,
          etPairingName, fragmentNamDeviceSubtitle, fragmentSearchingTitle, mbToolbar);
    }
    // The numeric ID is resolved to its resource name for a readable message. An ID absent from
    // these resources raises Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
