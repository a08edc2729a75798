/*
 * Binds the cardview_device layout, a card holding the device name, description, image, connection
 * status and an update prompt. inflate creates the card and passes its root to bind. bind looks up
 * nine child views one after another and constructs the binding only when all nine are present. A
 * single missing view aborts the bind with a NullPointerException naming it.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class CardviewDeviceBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView connectedStatusCircle;

  @NonNull
  public final ConstraintLayout containerUpdatePrompt;

  @NonNull
  public final ImageView exclamation;

  @NonNull
  public final ImageView imgSmoker;

  @NonNull
  public final ConstraintLayout layoutDeviceCard;

  @NonNull
  public final TextView txtConnectedStatus;

  @NonNull
  public final TextView txtSmokerDescription;

  @NonNull
  public final TextView txtSmokerName;

  @NonNull
  public final TextView txtViewUpdateApp;

  /**
   * Parameters arrive in the same alphabetical order as the fields and the lookups in bind. Adding
   * a view means keeping all three lists in step.
   */
  private CardviewDeviceBinding(@NonNull CardView rootView,
      @NonNull TextView connectedStatusCircle,
      @NonNull ConstraintLayout containerUpdatePrompt, @NonNull ImageView exclamation,
      @NonNull ImageView imgSmoker, @NonNull ConstraintLayout layoutDeviceCard,
      @NonNull TextView txtConnectedStatus, @NonNull TextView txtSmokerDescription,
      @NonNull TextView txtSmokerName, @NonNull TextView txtViewUpdateApp) {
    this.rootView = rootView;
    this.connectedStatusCircle = connectedStatusCircle;
    this.containerUpdatePrompt = containerUpdatePrompt;
    this.exclamation = exclamation;
    this.imgSmoker = imgSmoker;
    this.layoutDeviceCard = layoutDeviceCard;
    this.txtConnectedStatus = txtConnectedStatus;
    this.txtSmokerDescription = txtSmokerDescription;
    this.txtSmokerName = txtSmokerName;
    this.txtViewUpdateApp = txtViewUpdateApp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only for layout parameters and never attaches. When
    // attachToParent is true the view is added below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.cardview_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and the first failure wins. If exclamation and txtSmokerName
    // were both absent, id would hold R.id.exclamation at the break and the message would name
    // exclamation, because it is checked earlier.
    missingId: {
      // connectedStatusCircle must be a TextView in the layout, since the lookup result is
      // assigned to a TextView.
      id = R.id.connectedStatusCircle;
      TextView connectedStatusCircle = ViewBindings.findChildViewById(rootView, id);
      if (connectedStatusCircle == null) {
        break missingId;
      }

      id = R.id.containerUpdatePrompt;
      ConstraintLayout containerUpdatePrompt = ViewBindings.findChildViewById(rootView, id);
      if (containerUpdatePrompt == null) {
        break missingId;
      }

      id = R.id.exclamation;
      ImageView exclamation = ViewBindings.findChildViewById(rootView, id);
      if (exclamation == null) {
        break missingId;
      }

      id = R.id.imgSmoker;
      ImageView imgSmoker = ViewBindings.findChildViewById(rootView, id);
      if (imgSmoker == null) {
        break missingId;
      }

      // This is the one ID here written with underscores; its field is the camel-case
      // layoutDeviceCard.
      id = R.id.layout_device_card;
      ConstraintLayout layoutDeviceCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeviceCard == null) {
        break missingId;
      }

      id = R.id.txtConnectedStatus;
      TextView txtConnectedStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtConnectedStatus == null) {
        break missingId;
      }

      id = R.id.txtSmokerDescription;
      TextView txtSmokerDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtSmokerDescription == null) {
        break missingId;
      }

      id = R.id.txtSmokerName;
      TextView txtSmokerName = ViewBindings.findChildViewById(rootView, id);
      if (txtSmokerName == null) {
        break missingId;
      }

      id = R.id.txtViewUpdateApp;
      TextView txtViewUpdateApp = ViewBindings.findChildViewById(rootView, id);
      if (txtViewUpdateApp == null) {
        break missingId;
      }

      // Reached only after all nine checks pass. The root must be a CardView, or the cast throws
      // ClassCastException.
      return new CardviewDeviceBinding((CardView) rootView, connectedStatusCircle,
          containerUpdatePrompt, exclamation, imgSmoker, layoutDeviceCard, txtConnectedStatus,
          txtSmokerDescription, txtSmokerName, txtViewUpdateApp);
    }
    // id is the ID assigned just before the failed lookup, so the error names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
