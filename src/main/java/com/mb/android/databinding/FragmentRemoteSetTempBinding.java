/*
 * Binds the views of the fragment_remote_set_temp layout into a holder with final references.
 * These are five ConstraintLayout containers, five RecyclerPicker pickers, a confirm Button, a
 * toolbar and a TextView. inflate builds the layout and passes its root to bind. bind looks up the
 * thirteen children in a fixed order and builds the holder through the private constructor, or
 * throws NullPointerException naming the first id it cannot find.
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
import com.mb.android.ui.common.LargeIconToolbarView;
import com.mb.android.ui.common.RecyclerPicker;

public final class FragmentRemoteSetTempBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root and these five containers share the ConstraintLayout type, so only the field name
   * tells them apart. The root itself stays private and is reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout containerGriddle;

  @NonNull
  public final ConstraintLayout containerProbeCook;

  @NonNull
  public final ConstraintLayout containerProbeCut;

  @NonNull
  public final ConstraintLayout containerProbeProtein;

  @NonNull
  public final ConstraintLayout containerTempPicker;

  @NonNull
  public final RecyclerPicker probeCookPicker;

  @NonNull
  public final RecyclerPicker probeCutPicker;

  @NonNull
  public final RecyclerPicker probePicker;

  @NonNull
  public final RecyclerPicker remoteGriddlePicker;

  @NonNull
  public final Button remoteSetTempBtnConfirm;

  @NonNull
  public final LargeIconToolbarView remoteSetTempToolbar;

  @NonNull
  public final RecyclerPicker remoteTempPicker;

  @NonNull
  public final TextView txtSelection;

  /**
   * Five parameters are RecyclerPicker and five are ConstraintLayout, so a swapped argument in
   * bind still compiles. Keep this order matched to the call.
   */
  private FragmentRemoteSetTempBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerGriddle, @NonNull ConstraintLayout containerProbeCook,
      @NonNull ConstraintLayout containerProbeCut, @NonNull ConstraintLayout containerProbeProtein,
      @NonNull ConstraintLayout containerTempPicker, @NonNull RecyclerPicker probeCookPicker,
      @NonNull RecyclerPicker probeCutPicker, @NonNull RecyclerPicker probePicker,
      @NonNull RecyclerPicker remoteGriddlePicker, @NonNull Button remoteSetTempBtnConfirm, @NonNull LargeIconToolbarView remoteSetTempToolbar,
      @NonNull RecyclerPicker remoteTempPicker, @NonNull TextView txtSelection) {
    this.rootView = rootView;
    this.containerGriddle = containerGriddle;
    this.containerProbeCook = containerProbeCook;
    this.containerProbeCut = containerProbeCut;
    this.containerProbeProtein = containerProbeProtein;
    this.containerTempPicker = containerTempPicker;
    this.probeCookPicker = probeCookPicker;
    this.probeCutPicker = probeCutPicker;
    this.probePicker = probePicker;
    this.remoteGriddlePicker = remoteGriddlePicker;
    this.remoteSetTempBtnConfirm = remoteSetTempBtnConfirm;
    this.remoteSetTempToolbar = remoteSetTempToolbar;
    this.remoteTempPicker = remoteTempPicker;
    this.txtSelection = txtSelection;
  }

  /**
   * Returns the root exactly as bind received it, after bind's cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, by forwarding to the three-argument version.
   */
  @NonNull
  public static FragmentRemoteSetTempBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteSetTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, a non-null parent only supplies layout params for the root. Attaching happens
    // once, in the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_remote_set_temp, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the final cast throws ClassCastException. A view found
   * under the right id but of another class also throws ClassCastException at its assignment.
   */
  @NonNull
  public static FragmentRemoteSetTempBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so that a break carries the id that failed. Example: the
      // five containers are found but probe_cook_picker is not, so id ends as
      // R.id.probe_cook_picker and the message names it.
      id = R.id.container_griddle;
      ConstraintLayout containerGriddle = ViewBindings.findChildViewById(rootView, id);
      if (containerGriddle == null) {
        break missingId;
      }

      id = R.id.container_probe_cook;
      ConstraintLayout containerProbeCook = ViewBindings.findChildViewById(rootView, id);
      if (containerProbeCook == null) {
        break missingId;
      }

      id = R.id.container_probe_cut;
      ConstraintLayout containerProbeCut = ViewBindings.findChildViewById(rootView, id);
      if (containerProbeCut == null) {
        break missingId;
      }

      id = R.id.container_probe_protein;
      ConstraintLayout containerProbeProtein = ViewBindings.findChildViewById(rootView, id);
      if (containerProbeProtein == null) {
        break missingId;
      }

      id = R.id.container_temp_picker;
      ConstraintLayout containerTempPicker = ViewBindings.findChildViewById(rootView, id);
      if (containerTempPicker == null) {
        break missingId;
      }

      id = R.id.probe_cook_picker;
      RecyclerPicker probeCookPicker = ViewBindings.findChildViewById(rootView, id);
      if (probeCookPicker == null) {
        break missingId;
      }

      id = R.id.probe_cut_picker;
      RecyclerPicker probeCutPicker = ViewBindings.findChildViewById(rootView, id);
      if (probeCutPicker == null) {
        break missingId;
      }

      id = R.id.probe_picker;
      RecyclerPicker probePicker = ViewBindings.findChildViewById(rootView, id);
      if (probePicker == null) {
        break missingId;
      }

      id = R.id.remote_griddle_picker;
      RecyclerPicker remoteGriddlePicker = ViewBindings.findChildViewById(rootView, id);
      if (remoteGriddlePicker == null) {
        break missingId;
      }

      id = R.id.remote_set_temp_btnConfirm;
      Button remoteSetTempBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTempBtnConfirm == null) {
        break missingId;
      }

      id = R.id.remote_set_temp_toolbar;
      LargeIconToolbarView remoteSetTempToolbar = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTempToolbar == null) {
        break missingId;
      }

      id = R.id.remote_temp_picker;
      RecyclerPicker remoteTempPicker = ViewBindings.findChildViewById(rootView, id);
      if (remoteTempPicker == null) {
        break missingId;
      }

      id = R.id.txt_selection;
      TextView txtSelection = ViewBindings.findChildViewById(rootView, id);
      if (txtSelection == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view, so every field of the new holder
      // is non-null.
      return new FragmentRemoteSetTempBinding((ConstraintLayout) rootView, containerGriddle,
          containerProbeCook, containerProbeCut, containerProbeProtein, containerTempPicker,
          probeCookPicker, probeCutPicker, probePicker, remoteGriddlePicker, remoteSetTempBtnConfirm, remoteSetTempToolbar,
          remoteTempPicker, txtSelection);
    }
    // getResourceName converts the numeric id into package:type/entry form for the message. It
    // throws Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
