/*
 * Binds the fragment_profile layout to typed final fields: four text labels, a logout button, five
 * settings item rows, a device list, a frame container and a spacer. Callers inflate through
 * either inflate overload, both of which end in bind, or call bind on a root they inflated
 * themselves. bind looks up thirteen views in a fixed order and builds the binding only when all
 * of them are present; otherwise it throws an exception naming the first missing one. The recycler
 * view is handed out as found, and this class sets neither its adapter nor its layout manager.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.SettingsItemView;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Top-level view, returned by getRoot. bind casts the given root to ConstraintLayout, so the
   * layout's top element must be one or binding fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appVersionLabel;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final TextView devicesLabel;

  @NonNull
  public final SettingsItemView itemAccountName;

  @NonNull
  public final SettingsItemView itemAddIcon;

  @NonNull
  public final SettingsItemView itemAllowNotifications;

  @NonNull
  public final SettingsItemView itemDeleteAccount;

  @NonNull
  public final SettingsItemView itemSupport;

  @NonNull
  public final FrameLayout noTouchContainer;

  @NonNull
  public final TextView profileTitle;

  @NonNull
  public final RecyclerView recyclerProfileDevices;

  @NonNull
  public final TextView settingsLabel;

  @NonNull
  public final View spacer;

  /**
   * Private, so the only way to get an instance is bind, which has null-checked every argument. It
   * just stores references and keeps no other state.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appVersionLabel, @NonNull Button btnLogout, @NonNull TextView devicesLabel,
      @NonNull SettingsItemView itemAccountName, @NonNull SettingsItemView itemAddIcon,
      @NonNull SettingsItemView itemAllowNotifications,
      @NonNull SettingsItemView itemDeleteAccount, @NonNull SettingsItemView itemSupport,
      @NonNull FrameLayout noTouchContainer, @NonNull TextView profileTitle,
      @NonNull RecyclerView recyclerProfileDevices, @NonNull TextView settingsLabel,
      @NonNull View spacer) {
    this.rootView = rootView;
    this.appVersionLabel = appVersionLabel;
    this.btnLogout = btnLogout;
    this.devicesLabel = devicesLabel;
    this.itemAccountName = itemAccountName;
    this.itemAddIcon = itemAddIcon;
    this.itemAllowNotifications = itemAllowNotifications;
    this.itemDeleteAccount = itemDeleteAccount;
    this.itemSupport = itemSupport;
    this.noTouchContainer = noTouchContainer;
    this.profileTitle = profileTitle;
    this.recyclerProfileDevices = recyclerProfileDevices;
    this.settingsLabel = settingsLabel;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root has no container-derived layout
    // parameters until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. When attachToParent is true, the code attaches the
    // root through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so once control breaks out of the block, it still holds the ID
    // of the view that was not found.
    int id;
    // Labelled block: every failed lookup breaks straight to the error code after it and skips
    // construction. Lookups stop at the first failure, so if both itemSupport and spacer were
    // missing, only itemSupport would be named.
    missingId: {
      id = R.id.appVersionLabel;
      // findChildViewById searches beneath rootView and yields null when no view has the ID. A
      // view with the ID but the wrong class fails with ClassCastException at this typed
      // assignment rather than breaking.
      TextView appVersionLabel = ViewBindings.findChildViewById(rootView, id);
      if (appVersionLabel == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.devicesLabel;
      TextView devicesLabel = ViewBindings.findChildViewById(rootView, id);
      if (devicesLabel == null) {
        break missingId;
      }

      id = R.id.itemAccountName;
      SettingsItemView itemAccountName = ViewBindings.findChildViewById(rootView, id);
      if (itemAccountName == null) {
        break missingId;
      }

      id = R.id.itemAddIcon;
      SettingsItemView itemAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemAddIcon == null) {
        break missingId;
      }

      id = R.id.itemAllowNotifications;
      SettingsItemView itemAllowNotifications = ViewBindings.findChildViewById(rootView, id);
      if (itemAllowNotifications == null) {
        break missingId;
      }

      id = R.id.itemDeleteAccount;
      SettingsItemView itemDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (itemDeleteAccount == null) {
        break missingId;
      }

      id = R.id.itemSupport;
      SettingsItemView itemSupport = ViewBindings.findChildViewById(rootView, id);
      if (itemSupport == null) {
        break missingId;
      }

      id = R.id.no_touch_container;
      FrameLayout noTouchContainer = ViewBindings.findChildViewById(rootView, id);
      if (noTouchContainer == null) {
        break missingId;
      }

      id = R.id.profile_title;
      TextView profileTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileTitle == null) {
        break missingId;
      }

      id = R.id.recyclerProfileDevices;
      // Only the view's presence is checked. An empty list or a missing adapter does not affect
      // binding.
      RecyclerView recyclerProfileDevices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProfileDevices == null) {
        break missingId;
      }

      id = R.id.settingsLabel;
      TextView settingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsLabel == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed, so every public field of the result is
      // non-null.
      return new FragmentProfileBinding((ConstraintLayout) rootView, appVersionLabel, btnLogout,
          devicesLabel, itemAccountName, itemAddIcon, itemAllowNotifications, itemDeleteAccount,
          itemSupport, noTouchContainer, profileTitle, recyclerProfileDevices, settingsLabel,
          spacer);
    }
    // Converts the numeric ID into its package:type/entry name, so the message names the missing
    // view, for example ending in id/spacer. An ID unknown to these resources throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
