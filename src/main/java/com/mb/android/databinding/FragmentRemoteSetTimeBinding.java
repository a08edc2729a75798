/*
 * Binds the five child views of the fragment_remote_set_time layout into a holder with final
 * references: two NumberPicker pickers, a confirm Button, a toolbar and a TextView. inflate builds
 * the layout and calls bind. bind finds each id in order and either constructs the holder or
 * throws NullPointerException naming the first missing id.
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
import com.mb.android.ui.common.NumberPicker;

public final class FragmentRemoteSetTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPicker remoteHourPicker;

  @NonNull
  public final NumberPicker remoteMinutePicker;

  @NonNull
  public final Button remoteSetTimeBtnConfirm;

  @NonNull
  public final LargeIconToolbarView remoteSetTimeToolbar;

  @NonNull
  public final TextView remoteTimeSeparator;

  /**
   * remoteHourPicker and remoteMinutePicker share a type, so swapping them here or in bind's final
   * call still compiles. Keep the parameter order matched to that call.
   */
  private FragmentRemoteSetTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPicker remoteHourPicker, @NonNull NumberPicker remoteMinutePicker,
      @NonNull Button remoteSetTimeBtnConfirm,
      @NonNull LargeIconToolbarView remoteSetTimeToolbar, @NonNull TextView remoteTimeSeparator) {
    this.rootView = rootView;
    this.remoteHourPicker = remoteHourPicker;
    this.remoteMinutePicker = remoteMinutePicker;
    this.remoteSetTimeBtnConfirm = remoteSetTimeBtnConfirm;
    this.remoteSetTimeToolbar = remoteSetTimeToolbar;
    this.remoteTimeSeparator = remoteTimeSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteSetTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteSetTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root. A non-null parent only lends its layout
    // params, and the addView below does the single attach.
    View root = inflater.inflate(R.layout.fragment_remote_set_time, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteSetTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Example: remote_hour_picker is found but remote_minute_picker is not, so the break after
      // that lookup leaves id as R.id.remote_minute_picker, and that is the view the message
      // names.
      id = R.id.remote_hour_picker;
      NumberPicker remoteHourPicker = ViewBindings.findChildViewById(rootView, id);
      if (remoteHourPicker == null) {
        break missingId;
      }

      id = R.id.remote_minute_picker;
      NumberPicker remoteMinutePicker = ViewBindings.findChildViewById(rootView, id);
      if (remoteMinutePicker == null) {
        break missingId;
      }

      id = R.id.remote_set_time_btnConfirm;
      Button remoteSetTimeBtnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTimeBtnConfirm == null) {
        break missingId;
      }

      id = R.id.remote_set_time_toolbar;
      LargeIconToolbarView remoteSetTimeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (remoteSetTimeToolbar == null) {
        break missingId;
      }

      id = R.id.remote_time_separator;
      TextView remoteTimeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (remoteTimeSeparator == null) {
        break missingId;
      }

      // All five lookups succeeded to get here. The root is cast to ConstraintLayout and throws
      // ClassCastException if it is another type.
      return new FragmentRemoteSetTimeBinding((ConstraintLayout) rootView, remoteHourPicker,
          remoteMinutePicker, remoteSetTimeBtnConfirm, remoteSetTimeToolbar, remoteTimeSeparator);
    }
    // The id is turned into its package:type/entry name for the exception text. An id unknown to
    // the resources raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
