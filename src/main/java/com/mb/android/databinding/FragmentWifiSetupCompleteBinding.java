/*
 * Binds the views of the fragment_wifi_setup_complete layout to typed final fields, so callers
 * need no repeated lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind looks up six required children in a fixed order and builds the holder only when all of them
 * are present. The holder cannot change after construction and keeps the root ConstraintLayout for
 * getRoot; a missing child ends binding with a NullPointerException that names its id.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class FragmentWifiSetupCompleteBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; it is set from the view passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button buttonDone;

    @NonNull
    public final ImageView checkmark;

    @NonNull
    public final LinearLayout deviceUpdateLayout;

    @NonNull
    public final TextView setupCompleteTitle;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final LinearLayout topLayout;

    private FragmentWifiSetupCompleteBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button buttonDone, @NonNull ImageView checkmark,
            @NonNull LinearLayout deviceUpdateLayout, @NonNull TextView setupCompleteTitle,
            @NonNull TextView subTitle, @NonNull LinearLayout topLayout) {
        this.rootView = rootView;
        this.buttonDone = buttonDone;
        this.checkmark = checkmark;
        this.deviceUpdateLayout = deviceUpdateLayout;
        this.setupCompleteTitle = setupCompleteTitle;
        this.subTitle = subTitle;
        this.topLayout = topLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWifiSetupCompleteBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWifiSetupCompleteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here even when attaching keeps the returned view as the inflated root
        // rather than parent, which bind needs for its cast. parent is still used to build the
        // root's layout params.
        View root = inflater.inflate(com.mb.android.R.layout.fragment_wifi_setup_complete, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWifiSetupCompleteBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks out of this block with id still holding that lookup's id, so the
        // return is skipped. If several views are missing, the first in this order is reported;
        // for example, with both buttonDone and checkmark absent, the message names buttonDone.
        missingId: {
            id = R.id.buttonDone;
            Button buttonDone = ViewBindings.findChildViewById(rootView, id);
            if (buttonDone == null) {
                break missingId;
            }

            id = com.mb.android.R.id.checkmark;
            ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
            if (checkmark == null) {
                break missingId;
            }

            id = com.mb.android.R.id.device_update_layout;
            LinearLayout deviceUpdateLayout = ViewBindings.findChildViewById(rootView, id);
            if (deviceUpdateLayout == null) {
                break missingId;
            }

            id = com.mb.android.R.id.setup_complete_title;
            TextView setupCompleteTitle = ViewBindings.findChildViewById(rootView, id);
            if (setupCompleteTitle == null) {
                break missingId;
            }

            id = com.mb.android.R.id.sub_title;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = com.mb.android.R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded; the cast assumes the layout root is a
            // ConstraintLayout and throws ClassCastException otherwise.
            return new FragmentWifiSetupCompleteBinding((ConstraintLayout) rootView, buttonDone,
                    checkmark, deviceUpdateLayout, setupCompleteTitle, subTitle, topLayout);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
