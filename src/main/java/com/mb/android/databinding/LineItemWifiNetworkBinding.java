/*
 * Holds typed references to the five required child views of the line_item_wifi_network layout,
 * found once at bind time. inflate creates the item's view tree and hands it to bind. bind checks
 * each child in turn and either builds the immutable holder or throws, naming the first absent id.
 * getRoot returns the item's ConstraintLayout root so a caller can place it in a container.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;

public final class LineItemWifiNetworkBinding implements ViewBinding {
    /**
     * Root of the item, kept only for getRoot; bind stores the passed view here after casting it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgSecureNetwork;

    @NonNull
    public final ImageView imgWifiSelected;

    @NonNull
    public final ImageView imgWifiStrength;

    @NonNull
    public final TextView networkName;

    @NonNull
    public final LinearLayout topLine;

    private LineItemWifiNetworkBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imgSecureNetwork, @NonNull ImageView imgWifiSelected,
            @NonNull ImageView imgWifiStrength, @NonNull TextView networkName,
            @NonNull LinearLayout topLine) {
        this.rootView = rootView;
        this.imgSecureNetwork = imgSecureNetwork;
        this.imgWifiSelected = imgWifiSelected;
        this.imgWifiStrength = imgWifiStrength;
        this.networkName = networkName;
        this.topLine = topLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LineItemWifiNetworkBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form with no parent and no attachment; the root's layout params are left to
        // whatever container later adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LineItemWifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply layout params, while the
        // item root itself is what gets returned and bound.
        View root = inflater.inflate(com.mb.android.R.layout.line_item_wifi_network, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineItemWifiNetworkBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Lookups run in field order from img_secure_network to top_line. The first null breaks
        // out with id still set, so that id is the one the exception reports.
        missingId: {
            id = R.id.img_secure_network;
            ImageView imgSecureNetwork = ViewBindings.findChildViewById(rootView, id);
            if (imgSecureNetwork == null) {
                break missingId;
            }

            id = R.id.img_wifi_selected;
            ImageView imgWifiSelected = ViewBindings.findChildViewById(rootView, id);
            if (imgWifiSelected == null) {
                break missingId;
            }

            id = R.id.img_wifi_strength;
            ImageView imgWifiStrength = ViewBindings.findChildViewById(rootView, id);
            if (imgWifiStrength == null) {
                break missingId;
            }

            id = R.id.network_name;
            TextView networkName = ViewBindings.findChildViewById(rootView, id);
            if (networkName == null) {
                break missingId;
            }

            id = com.mb.android.R.id.top_line;
            LinearLayout topLine = ViewBindings.findChildViewById(rootView, id);
            if (topLine == null) {
                break missingId;
            }

            // All five children were found; a root that is not a ConstraintLayout fails at this
            // cast with ClassCastException.
            return new LineItemWifiNetworkBinding((ConstraintLayout) rootView, imgSecureNetwork,
                    imgWifiSelected, imgWifiStrength, networkName, topLine);
        }
        // The numeric id is turned into its resource name so the message says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
