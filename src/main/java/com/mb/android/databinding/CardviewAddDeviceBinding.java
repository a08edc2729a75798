/*
 * Binds the cardview_add_device layout, whose card root holds a single required button. inflate
 * builds the views and then calls bind, which throws a NullPointerException naming btnAddDevice if
 * that button is absent.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class CardviewAddDeviceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnAddDevice;

  private CardviewAddDeviceBinding(@NonNull CardView rootView, @NonNull Button btnAddDevice) {
    this.rootView = rootView;
    this.btnAddDevice = btnAddDevice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. When attachToParent is true the view is added
    // below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.cardview_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewAddDeviceBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any failure here always reports btnAddDevice.
    missingId: {
      id = R.id.btnAddDevice;
      Button btnAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDevice == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws ClassCastException.
      return new CardviewAddDeviceBinding((CardView) rootView, btnAddDevice);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
