/*
 * Binds the connect-to-device screen layout to typed view references. The inflate methods build
 * the view tree from fragment_connect_to_device and hand its root to bind. bind looks up five
 * required child views by id and wraps them, with the root, in one instance whose fields never
 * change. The constructor is private, so inflate and bind are the only ways to get an instance. A
 * layout missing any of the ids fails inside bind, so no partly filled binding is ever returned.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

import com.mb.android.ui.common.ToolbarView;

public final class FragmentConnectToDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ToolbarView mbToolbar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView txtPressToConnect;

  private FragmentConnectToDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull ImageView imageView, @NonNull ToolbarView mbToolbar,
      @NonNull TextView textView2, @NonNull TextView txtPressToConnect) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imageView = imageView;
    this.mbToolbar = mbToolbar;
    this.textView2 = textView2;
    this.txtPressToConnect = txtPressToConnect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectToDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout parameters and stays detached until the
    // caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectToDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs; the parent only supplies layout parameters. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(com.mb.android.R.layout.fragment_connect_to_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectToDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored in id before its lookup, so a break leaves id naming the first view not
    // found. For example, a layout without imageView breaks with id equal to R.id.imageView, and
    // the toolbar and text lookups never run.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // This id is read from com.mb.android.R, while btn_next and mb_toolbar come from
      // com.mb.android.R.
      id = com.mb.android.R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.mb_toolbar;
      ToolbarView mbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mbToolbar == null) {
        break missingId;
      }

      id = com.mb.android.R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = com.mb.android.R.id.txt_press_to_connect;
      TextView txtPressToConnect = ViewBindings.findChildViewById(rootView, id);
      if (txtPressToConnect == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it is
      // reached only after all five children were found.
      return new FragmentConnectToDeviceBinding((ConstraintLayout) rootView, btnNext, imageView,
          mbToolbar, textView2, txtPressToConnect);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
