/*
 * Wraps the view tree of the fragment_select_wifi_network layout in one object whose public final
 * fields give typed access to its twenty child views. The inflate overloads create the tree and
 * hand it to bind, and bind alone serves a tree inflated elsewhere. bind resolves the twenty ids
 * one at a time and either returns a complete instance or throws, so callers never see a
 * half-filled binding. Nothing is cached: each call makes a new instance that refers to the views
 * found in the given tree.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.ToolbarView;

public final class FragmentSelectWifiNetworkBinding implements ViewBinding {
  /**
   * This field is kept private and returned through getRoot. It is typed as ConstraintLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLine;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final ImageView exclamation;

  @NonNull
  public final TextView fetchingWifiNetworks;

  @NonNull
  public final ImageView info;

  @NonNull
  public final LinearLayout joiningWifiLayout;

  @NonNull
  public final ToolbarView mbToolbar;

  @NonNull
  public final TextView noNetworksFound;

  @NonNull
  public final ConstraintLayout noNetworksLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarJoiningNetwork;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final RecyclerView recyclerViewWifiNetworks;

  @NonNull
  public final TextView selectYourNetworkTitle;

  @NonNull
  public final TextView support;

  @NonNull
  public final ConstraintLayout supportBox;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout topLine;

  @NonNull
  public final TextView txtJoiningNetwork;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * every argument for null. It just stores the arguments in field order.
   */
  private FragmentSelectWifiNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLine, @NonNull Button buttonCancel, @NonNull Button buttonNext,
      @NonNull ImageView exclamation, @NonNull TextView fetchingWifiNetworks,
      @NonNull ImageView info, @NonNull LinearLayout joiningWifiLayout,
      @NonNull ToolbarView mbToolbar, @NonNull TextView noNetworksFound,
      @NonNull ConstraintLayout noNetworksLayout, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarJoiningNetwork, @NonNull ConstraintLayout progressLayout,
      @NonNull RecyclerView recyclerViewWifiNetworks, @NonNull TextView selectYourNetworkTitle,
      @NonNull TextView support, @NonNull ConstraintLayout supportBox,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull LinearLayout topLine,
      @NonNull TextView txtJoiningNetwork) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.buttonCancel = buttonCancel;
    this.buttonNext = buttonNext;
    this.exclamation = exclamation;
    this.fetchingWifiNetworks = fetchingWifiNetworks;
    this.info = info;
    this.joiningWifiLayout = joiningWifiLayout;
    this.mbToolbar = mbToolbar;
    this.noNetworksFound = noNetworksFound;
    this.noNetworksLayout = noNetworksLayout;
    this.progressBar = progressBar;
    this.progressBarJoiningNetwork = progressBarJoiningNetwork;
    this.progressLayout = progressLayout;
    this.recyclerViewWifiNetworks = recyclerViewWifiNetworks;
    this.selectYourNetworkTitle = selectYourNetworkTitle;
    this.support = support;
    this.supportBox = supportBox;
    this.swipeContainer = swipeContainer;
    this.topLine = topLine;
    this.txtJoiningNetwork = txtJoiningNetwork;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind. For a binding made by inflate, this is the freshly inflated
    // layout root, and it is attached to parent only if attachToParent was true.
    return rootView;
  }

  @NonNull
  public static FragmentSelectWifiNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a parent and is not attached. The
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectWifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_wifi_network, parent, false);
    if (attachToParent) {
      // Adding after inflation, instead of inflating with attachToRoot true, keeps root as the
      // layout's own root, because inflate with attachToRoot true would return parent instead. A
      // true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectWifiNetworkBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for all failures: any break skips the return and falls
    // through to the exception, with id left at the lookup that failed. For example, if
    // bottom_line is present but buttonCancel is not, id holds the buttonCancel id when the throw
    // runs.
    missingId: {
      id = R.id.bottom_line;
      // findChildViewById returns null when no view under the root carries the id. The assignment
      // also casts to LinearLayout, so a view with this id of another class throws
      // ClassCastException here instead of taking the missing-id path.
      LinearLayout bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      // Ids spelled com.mb.android.R resolve against that class. The unqualified R here is the
      // imported com.mb.android.R, so the two spellings cannot be swapped without changing which
      // constant is used.
      id = com.mb.android.R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = com.mb.android.R.id.buttonNext;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.exclamation;
      ImageView exclamation = ViewBindings.findChildViewById(rootView, id);
      if (exclamation == null) {
        break missingId;
      }

      id = R.id.fetching_wifi_networks;
      TextView fetchingWifiNetworks = ViewBindings.findChildViewById(rootView, id);
      if (fetchingWifiNetworks == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = com.mb.android.R.id.joiningWifiLayout;
      LinearLayout joiningWifiLayout = ViewBindings.findChildViewById(rootView, id);
      if (joiningWifiLayout == null) {
        break missingId;
      }

      id = com.mb.android.R.id.mb_toolbar;
      ToolbarView mbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mbToolbar == null) {
        break missingId;
      }

      id = R.id.no_networks_found;
      TextView noNetworksFound = ViewBindings.findChildViewById(rootView, id);
      if (noNetworksFound == null) {
        break missingId;
      }

      id = com.mb.android.R.id.noNetworksLayout;
      ConstraintLayout noNetworksLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNetworksLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // Both progress bar ids are required. A layout holding only one of them fails at whichever
      // is absent, and progress_bar is checked first.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_joining_network;
      ProgressBar progressBarJoiningNetwork = ViewBindings.findChildViewById(rootView, id);
      if (progressBarJoiningNetwork == null) {
        break missingId;
      }

      id = com.mb.android.R.id.progressLayout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_wifi_networks;
      // The result is cast to RecyclerView on assignment, so the view under this id must be that
      // class or a subclass.
      RecyclerView recyclerViewWifiNetworks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWifiNetworks == null) {
        break missingId;
      }

      id = R.id.select_your_network_title;
      TextView selectYourNetworkTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectYourNetworkTitle == null) {
        break missingId;
      }

      id = R.id.support;
      TextView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = com.mb.android.R.id.supportBox;
      ConstraintLayout supportBox = ViewBindings.findChildViewById(rootView, id);
      if (supportBox == null) {
        break missingId;
      }

      id = com.mb.android.R.id.swipeContainer;
      // The result is cast to SwipeRefreshLayout on assignment, so the view under this id must be
      // that class or a subclass.
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = com.mb.android.R.id.topLine;
      LinearLayout topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      id = com.mb.android.R.id.txtJoiningNetwork;
      TextView txtJoiningNetwork = ViewBindings.findChildViewById(rootView, id);
      if (txtJoiningNetwork == null) {
        break missingId;
      }

      // This line is reached only when all twenty lookups succeed. The cast needs the root itself
      // to be a ConstraintLayout and otherwise fails with ClassCastException, even though every
      // child was found.
      return new FragmentSelectWifiNetworkBinding((ConstraintLayout) rootView, bottomLine,
          buttonCancel, buttonNext, exclamation, fetchingWifiNetworks, info, joiningWifiLayout,
          mbToolbar, noNetworksFound, noNetworksLayout, progressBar, progressBarJoiningNetwork,
          progressLayout, recyclerViewWifiNetworks, selectYourNetworkTitle, support, supportBox,
          swipeContainer, topLine, txtJoiningNetwork);
    }
    // getResourceName turns the failing integer id into its full name in package:type/entry form,
    // so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view always ends in this exception; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
