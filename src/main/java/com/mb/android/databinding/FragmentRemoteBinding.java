/*
 * Binds the views of the fragment_remote layout into one holder with typed, final references, so
 * callers reach each child without doing their own lookups. A caller either calls inflate, which
 * builds the layout from resources and passes its root to bind, or calls bind directly on a root
 * it already holds. bind looks up twenty-seven child ids in a fixed order. If every id is found,
 * it passes them with the root to the private constructor. Otherwise the first missing id ends the
 * method with a NullPointerException that names it. Once built, the holder's references never
 * change.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.BottomSheetLayout;
import com.mb.android.ui.common.LargeIconToolbarView;
import com.mb.android.ui.common.ProbeDisplayView;

/**
 * Instances come only from bind, because the constructor is private. So once an instance exists,
 * every public field refers to a view that was found under the root.
 */
public final class FragmentRemoteBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. bind casts the root to ConstraintLayout before
   * storing it, so this field always has that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomSheetLayout bottomSheet;

  @NonNull
  public final View offStateOverlay;

  @NonNull
  public final ProgressBar progressBarConnecting;

  @NonNull
  public final FrameLayout progressBarContainer;

  @NonNull
  public final ImageView remoteCurrentTempDegree;

  @NonNull
  public final TextView remoteCurrentTempStatus;

  @NonNull
  public final TextView remoteCurrentTempValue;

  @NonNull
  public final View remoteFadeOutOverlay;

  @NonNull
  public final ImageView remoteHeatingArrow;

  @NonNull
  public final LinearLayout remotePowerOffContainer;

  /**
   * Fields, constructor parameters and the lookups in bind all follow one alphabetical order,
   * which is why the probe displays read Four, One, Three, Two. A new view must go in at the
   * matching place in all three lists.
   */
  @NonNull
  public final ProbeDisplayView remoteProbeDisplayFour;

  @NonNull
  public final ProbeDisplayView remoteProbeDisplayOne;

  @NonNull
  public final ProbeDisplayView remoteProbeDisplayThree;

  @NonNull
  public final ProbeDisplayView remoteProbeDisplayTwo;

  @NonNull
  public final View remoteProbeListSeparator;

  @NonNull
  public final LinearLayout remoteProbesContainer;

  @NonNull
  public final LinearLayout remoteSetTempContainer;

  @NonNull
  public final ImageView remoteSetTempDegree;

  @NonNull
  public final TextView remoteSetTempValue;

  @NonNull
  public final LinearLayout remoteSetTimeContainer;

  @NonNull
  public final TextView remoteSetTimeValue;

  @NonNull
  public final View remoteSetValuesSeparator;

  @NonNull
  public final VideoView remoteSmokeEffect;

  @NonNull
  public final TextView remoteTimeLeft;

  @NonNull
  public final LinearLayout remoteTimeLeftContainer;

  @NonNull
  public final LargeIconToolbarView remoteToolbar;

  @NonNull
  public final View remoteToolbarSeparator;

  /**
   * Every argument has already been checked non-null by bind. Many parameters share a type
   * (several View, TextView, LinearLayout and ImageView slots), so a swapped argument in the call
   * at the end of bind still compiles. It would then silently bind one view under another's name.
   */
  private FragmentRemoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetLayout bottomSheet, @NonNull View offStateOverlay,
      @NonNull ProgressBar progressBarConnecting, @NonNull FrameLayout progressBarContainer,
      @NonNull ImageView remoteCurrentTempDegree, @NonNull TextView remoteCurrentTempStatus,
      @NonNull TextView remoteCurrentTempValue, @NonNull View remoteFadeOutOverlay,
      @NonNull ImageView remoteHeatingArrow, @NonNull LinearLayout remotePowerOffContainer,
      @NonNull ProbeDisplayView remoteProbeDisplayFour,
      @NonNull ProbeDisplayView remoteProbeDisplayOne,
      @NonNull ProbeDisplayView remoteProbeDisplayThree,
      @NonNull ProbeDisplayView remoteProbeDisplayTwo, @NonNull View remoteProbeListSeparator,
      @NonNull LinearLayout remoteProbesContainer, @NonNull LinearLayout remoteSetTempContainer,
      @NonNull ImageView remoteSetTempDegree, @NonNull TextView remoteSetTempValue,
      @NonNull LinearLayout remoteSetTimeContainer, @NonNull TextView remoteSetTimeValue,
      @NonNull View remoteSetValuesSeparator, @NonNull VideoView remoteSmokeEffect,
      @NonNull TextView remoteTimeLeft, @NonNull LinearLayout remoteTimeLeftContainer,
      @NonNull LargeIconToolbarView remoteToolbar, @NonNull View remoteToolbarSeparator) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.offStateOverlay = offStateOverlay;
    this.progressBarConnecting = progressBarConnecting;
    this.progressBarContainer = progressBarContainer;
    this.remoteCurrentTempDegree = remoteCurrentTempDegree;
    this.remoteCurrentTempStatus = remoteCurrentTempStatus;
    this.remoteCurrentTempValue = remoteCurrentTempValue;
    this.remoteFadeOutOverlay = remoteFadeOutOverlay;
    this.remoteHeatingArrow = remoteHeatingArrow;
    this.remotePowerOffContainer = remotePowerOffContainer;
    this.remoteProbeDisplayFour = remoteProbeDisplayFour;
    this.remoteProbeDisplayOne = remoteProbeDisplayOne;
    this.remoteProbeDisplayThree = remoteProbeDisplayThree;
    this.remoteProbeDisplayTwo = remoteProbeDisplayTwo;
    this.remoteProbeListSeparator = remoteProbeListSeparator;
    this.remoteProbesContainer = remoteProbesContainer;
    this.remoteSetTempContainer = remoteSetTempContainer;
    this.remoteSetTempDegree = remoteSetTempDegree;
    this.remoteSetTempValue = remoteSetTempValue;
    this.remoteSetTimeContainer = remoteSetTimeContainer;
    this.remoteSetTimeValue = remoteSetTimeValue;
    this.remoteSetValuesSeparator = remoteSetValuesSeparator;
    this.remoteSmokeEffect = remoteSmokeEffect;
    this.remoteTimeLeft = remoteTimeLeft;
    this.remoteTimeLeftContainer = remoteTimeLeftContainer;
    this.remoteToolbar = remoteToolbar;
    this.remoteToolbarSeparator = remoteToolbarSeparator;
  }

  /**
   * Returns the same root object that was passed to bind. The return type is narrowed from the
   * View declared by ViewBinding to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a parent and is not attached to
   * anything. The call forwards to the three-argument version.
   */
  @NonNull
  public static FragmentRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches the root itself. A non-null parent only
    // supplies the layout params for the root. The explicit addView below is the only attach, so
    // the root is added at most once.
    View root = inflater.inflate(R.layout.fragment_remote, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a required view is missing, the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any root, not only one from inflate. The root must be a ConstraintLayout, or the cast
   * in the final constructor call throws ClassCastException. Each lookup assigns its result to the
   * declared type, so a view whose id matches but whose class differs fails with
   * ClassCastException rather than this method's own message.
   */
  @NonNull
  public static FragmentRemoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it holding the id just tried. Example:
      // bottom_sheet is found but off_state_overlay is not, so the break below that lookup leaves
      // id as R.id.off_state_overlay, and the message names that view.
      id = R.id.bottom_sheet;
      // Returns null when no view under rootView carries the id, which is the only case that
      // triggers a break.
      BottomSheetLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.off_state_overlay;
      View offStateOverlay = ViewBindings.findChildViewById(rootView, id);
      if (offStateOverlay == null) {
        break missingId;
      }

      // The fully qualified R names the same class as the imported R, so this lookup behaves like
      // the others.
      id = com.mb.android.R.id.progressBarConnecting;
      ProgressBar progressBarConnecting = ViewBindings.findChildViewById(rootView, id);
      if (progressBarConnecting == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      FrameLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.remote_current_temp_degree;
      ImageView remoteCurrentTempDegree = ViewBindings.findChildViewById(rootView, id);
      if (remoteCurrentTempDegree == null) {
        break missingId;
      }

      id = R.id.remote_current_temp_status;
      TextView remoteCurrentTempStatus = ViewBindings.findChildViewById(rootView, id);
      if (remoteCurrentTempStatus == null) {
        break missingId;
      }

      id = R.id.remote_current_temp_value;
      TextView remoteCurrentTempValue = ViewBindings.findChildViewById(rootView, id);
      if (remoteCurrentTempValue == null) {
        break missingId;
      }

      id = R.id.remote_fade_out_overlay;
      View remoteFadeOutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (remoteFadeOutOverlay == null) {
        break missingId;
      }

      id = R.id.remote_heating_arrow;
      ImageView remoteHeatingArrow = ViewBindings.findChildViewById(rootView, id);
      if (remoteHeatingArrow == null) {
        break missingId;
      }

      id = R.id.remote_power_off_container;
      LinearLayout remotePowerOffContainer = ViewBindings.findChildViewById(rootView, id);
      if (remotePowerOffContainer == null) {
        break missingId;
      }

      id = R.id.remote_probe_display_four;
      ProbeDisplayView remoteProbeDisplayFour = ViewBindings.findChildViewById(rootView, id);
      if (remoteProbeDisplayFour == null) {
        break missingId;
      }

      id = R.id.remote_probe_display_one;
      ProbeDisplayView remoteProbeDisplayOne = ViewBindings.findChildViewById(rootView, id);
      if (remoteProbeDisplayOne == null) {
        break missingId;
      }

      id = R.id.remote_probe_display_three;
      ProbeDisplayView remoteProbeDisplayThree = ViewBindings.findChildViewById(rootView, id);
      if (remoteProbeDisplayThree == null) {
        break missingId;
      }

      id = R.id.remote_probe_display_two;
      ProbeDisplayView remoteProbeDisplayTwo = ViewBindings.findChildViewById(rootView, id);
      if (remoteProbeDisplayTwo == null) {
        break missingId;
      }

      id = R.id.remote_probe_list_separator;
      View remoteProbeListSeparator = ViewBindings.findChildViewById(rootView, id);
      if (remoteProbeListSeparator == null) {
        break missingId;
      }

      id = R.id.remote_probes_container;
      LinearLayout remoteProbesContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteProbesContainer == null) {
        break missingId;
      }

      id = R.id.remote_set_temp_container;
      LinearLayout remoteSetTempContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTempContainer == null) {
        break missingId;
      }

      id = R.id.remote_set_temp_degree;
      ImageView remoteSetTempDegree = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTempDegree == null) {
        break missingId;
      }

      id = R.id.remote_set_temp_value;
      TextView remoteSetTempValue = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTempValue == null) {
        break missingId;
      }

      id = R.id.remote_set_time_container;
      LinearLayout remoteSetTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTimeContainer == null) {
        break missingId;
      }

      id = R.id.remote_set_time_value;
      TextView remoteSetTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTimeValue == null) {
        break missingId;
      }

      id = R.id.remote_set_values_separator;
      View remoteSetValuesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetValuesSeparator == null) {
        break missingId;
      }

      id = R.id.remote_smoke_effect;
      VideoView remoteSmokeEffect = ViewBindings.findChildViewById(rootView, id);
      if (remoteSmokeEffect == null) {
        break missingId;
      }

      id = R.id.remote_time_left;
      TextView remoteTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (remoteTimeLeft == null) {
        break missingId;
      }

      id = R.id.remote_time_left_container;
      LinearLayout remoteTimeLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteTimeLeftContainer == null) {
        break missingId;
      }

      id = R.id.remote_toolbar;
      LargeIconToolbarView remoteToolbar = ViewBindings.findChildViewById(rootView, id);
      if (remoteToolbar == null) {
        break missingId;
      }

      id = R.id.remote_toolbar_separator;
      View remoteToolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (remoteToolbarSeparator == null) {
        break missingId;
      }

      // Reached only after all twenty-seven lookups succeed, so no field of the result is null.
      // The argument order must match the constructor's parameter order exactly.
      return new FragmentRemoteBinding((ConstraintLayout) rootView, bottomSheet, offStateOverlay,
          progressBarConnecting, progressBarContainer, remoteCurrentTempDegree,
          remoteCurrentTempStatus, remoteCurrentTempValue, remoteFadeOutOverlay,
          remoteHeatingArrow, remotePowerOffContainer, remoteProbeDisplayFour, remoteProbeDisplayOne,
          remoteProbeDisplayThree, remoteProbeDisplayTwo, remoteProbeListSeparator,
          remoteProbesContainer, remoteSetTempContainer, remoteSetTempDegree, remoteSetTempValue,
          remoteSetTimeContainer, remoteSetTimeValue, remoteSetValuesSeparator, remoteSmokeEffect,
          remoteTimeLeft, remoteTimeLeftContainer, remoteToolbar, remoteToolbarSeparator);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name in
    // package:type/entry form, such as an entry ending in id/remote_toolbar. It throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps bind's @NonNull result true. A partly filled
    // holder is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
