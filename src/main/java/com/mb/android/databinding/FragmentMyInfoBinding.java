/*
 * Binds the views of the fragment_my_info layout to typed final fields, so callers can reach the
 * save button, the three text inputs with their layouts and error icons, the toolbar and two plain
 * views without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass a root they inflated themselves to bind. bind looks
 * up each required view beneath the root and builds an instance only when every lookup succeeds,
 * so a returned binding never holds a null field. An instance holds no other state, and its fields
 * never change after construction.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mb.android.R;
import com.mb.android.ui.common.LargeIconToolbarView;

public final class FragmentMyInfoBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and handed out only through getRoot. bind casts the
   * given root to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextInputEditText editTextEmailAddress;

  @NonNull
  public final TextInputEditText editTextFirstName;

  @NonNull
  public final TextInputEditText editTextLastName;

  @NonNull
  public final TextInputLayout emailAddress;

  @NonNull
  public final ImageView errorIconEmailAddress;

  @NonNull
  public final ImageView errorIconFirstName;

  @NonNull
  public final ImageView errorIconLastName;

  @NonNull
  public final TextInputLayout firstName;

  @NonNull
  public final TextInputLayout lastName;

  @NonNull
  public final LargeIconToolbarView settingsToolbar;

  @NonNull
  public final View spacer;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. It only stores the references.
   */
  private FragmentMyInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave,
      @NonNull TextInputEditText editTextEmailAddress, @NonNull TextInputEditText editTextFirstName,
      @NonNull TextInputEditText editTextLastName, @NonNull TextInputLayout emailAddress,
      @NonNull ImageView errorIconEmailAddress, @NonNull ImageView errorIconFirstName,
      @NonNull ImageView errorIconLastName, @NonNull TextInputLayout firstName,
      @NonNull TextInputLayout lastName, @NonNull LargeIconToolbarView settingsToolbar,
      @NonNull View spacer, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.editTextEmailAddress = editTextEmailAddress;
    this.editTextFirstName = editTextFirstName;
    this.editTextLastName = editTextLastName;
    this.emailAddress = emailAddress;
    this.errorIconEmailAddress = errorIconEmailAddress;
    this.errorIconFirstName = errorIconFirstName;
    this.errorIconLastName = errorIconLastName;
    this.firstName = firstName;
    this.lastName = lastName;
    this.settingsToolbar = settingsToolbar;
    this.spacer = spacer;
    this.toolbarSeparator = toolbarSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches the view itself. Attachment happens on the next
    // lines through addView instead, which dereferences parent, so parent must be non-null
    // whenever attachToParent is true. Passing parent still lets that parent generate the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_my_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyInfoBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Each step assigns it before searching, so when a
    // search fails and control breaks out of the labelled block, id names exactly the view that
    // was missing.
    int id;
    // Labelled block used as a jump target: any break skips the constructor call and lands at the
    // error code after the block. Lookups run in field order and stop at the first missing view,
    // so if btnSave and spacer were both absent, only btnSave would be reported.
    missingId: {
      id = R.id.btnSave;
      // findChildViewById searches the views beneath rootView and returns null instead of throwing
      // when none matches, which is what drives each break. A match of the wrong class fails with
      // ClassCastException at the typed assignment.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.editTextEmailAddress;
      TextInputEditText editTextEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmailAddress == null) {
        break missingId;
      }

      id = R.id.editTextFirstName;
      TextInputEditText editTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFirstName == null) {
        break missingId;
      }

      id = R.id.editTextLastName;
      TextInputEditText editTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLastName == null) {
        break missingId;
      }

      id = R.id.emailAddress;
      TextInputLayout emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.errorIconEmailAddress;
      ImageView errorIconEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (errorIconEmailAddress == null) {
        break missingId;
      }

      id = R.id.errorIconFirstName;
      ImageView errorIconFirstName = ViewBindings.findChildViewById(rootView, id);
      if (errorIconFirstName == null) {
        break missingId;
      }

      id = R.id.errorIconLastName;
      ImageView errorIconLastName = ViewBindings.findChildViewById(rootView, id);
      if (errorIconLastName == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputLayout firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputLayout lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.settings_toolbar;
      LargeIconToolbarView settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.toolbar_separator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view. The cast throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new FragmentMyInfoBinding((ConstraintLayout) rootView, btnSave, editTextEmailAddress,
          editTextFirstName, editTextLastName, emailAddress, errorIconEmailAddress,
          errorIconFirstName, errorIconLastName, firstName, lastName, settingsToolbar, spacer,
          toolbarSeparator);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // ends in id/toolbar_separator when that view is absent. An ID unknown to these resources
    // raises Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
