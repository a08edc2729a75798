/*
 * Binds a dialog layout rooted in a ConstraintLayout that holds a TextInputEditText, its
 * TextInputLayout wrapper and a plain View. inflate creates the layout and hands the root to bind,
 * which finds the three children in a fixed order and then builds the binding. The edit text and
 * its wrapper are bound as separate fields, so callers can reach either one.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mb.android.R;

public final class DialogNetworkInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText etDialogNetworkPassword;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View underline;

  @NonNull
  public final TextInputLayout wrapperDialogNetworkPassword;

  private DialogNetworkInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText etDialogNetworkPassword, @NonNull View underline,
      @NonNull TextInputLayout wrapperDialogNetworkPassword) {
    this.rootView = rootView;
    this.etDialogNetworkPassword = etDialogNetworkPassword;
    this.underline = underline;
    this.wrapperDialogNetworkPassword = wrapperDialogNetworkPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNetworkInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetworkInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root is added at most once, by addView below; attachToParent true
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_network_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNetworkInformationBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is the edit text, then underline, then the wrapper; the first one not found
    // decides which ID the exception reports.
    missingId: {
      id = R.id.et_dialog_network_password;
      TextInputEditText etDialogNetworkPassword = ViewBindings.findChildViewById(rootView, id);
      if (etDialogNetworkPassword == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      id = R.id.wrapper_dialog_network_password;
      TextInputLayout wrapperDialogNetworkPassword = ViewBindings.findChildViewById(rootView, id);
      if (wrapperDialogNetworkPassword == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children resolve.
      return new DialogNetworkInformationBinding((ConstraintLayout) rootView, etDialogNetworkPassword,
          underline, wrapperDialogNetworkPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
