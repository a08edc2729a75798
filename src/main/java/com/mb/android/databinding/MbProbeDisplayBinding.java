/*
 * Binds the views of the mb_probe_display layout. It holds a background circle image, name, status
 * and temperature texts, two degree images and a Material CircularProgressIndicator. inflate
 * produces the view tree, bind finds the seven required children in field order and builds the
 * immutable holder, and getRoot returns the ConstraintLayout root. When any child is absent,
 * binding stops there and throws a NullPointerException with that child's resource name.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.mb.android.R;

public final class MbProbeDisplayBinding implements ViewBinding {
    /**
     * Root of the display, handed back by getRoot; it is set from the view passed to bind after a
     * cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundCircle;

    @NonNull
    public final TextView probeDisplayName;

    /**
     * A Material component view: if the view under this id in the layout is of another class, the
     * implicit cast in bind fails with ClassCastException rather than returning null.
     */
    @NonNull
    public final CircularProgressIndicator probeDisplayProgressBar;

    @NonNull
    public final TextView probeDisplayStatus;

    @NonNull
    public final ImageView probeDisplayTargetDegree;

    @NonNull
    public final TextView probeDisplayTemp;

    @NonNull
    public final ImageView probeDisplayTempDegree;

    private MbProbeDisplayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backgroundCircle, @NonNull TextView probeDisplayName,
            @NonNull CircularProgressIndicator probeDisplayProgressBar,
            @NonNull TextView probeDisplayStatus, @NonNull ImageView probeDisplayTargetDegree,
            @NonNull TextView probeDisplayTemp, @NonNull ImageView probeDisplayTempDegree) {
        this.rootView = rootView;
        this.backgroundCircle = backgroundCircle;
        this.probeDisplayName = probeDisplayName;
        this.probeDisplayProgressBar = probeDisplayProgressBar;
        this.probeDisplayStatus = probeDisplayStatus;
        this.probeDisplayTargetDegree = probeDisplayTargetDegree;
        this.probeDisplayTemp = probeDisplayTemp;
        this.probeDisplayTempDegree = probeDisplayTempDegree;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MbProbeDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached display: no parent, so the root has no container layout params until
        // it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MbProbeDisplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but false for attachment gives the root layout params from parent
        // while keeping the returned view as the display root, which bind casts.
        View root = inflater.inflate(R.layout.mb_probe_display, parent, false);
        // With attachToParent true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MbProbeDisplayBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Children are checked from background_circle to probe_display_temp_degree. The first null
        // jumps past the return with id still naming it, so only one missing view is ever reported
        // per call.
        missingId: {
            id = R.id.background_circle;
            ImageView backgroundCircle = ViewBindings.findChildViewById(rootView, id);
            if (backgroundCircle == null) {
                break missingId;
            }

            id = R.id.probe_display_name;
            TextView probeDisplayName = ViewBindings.findChildViewById(rootView, id);
            if (probeDisplayName == null) {
                break missingId;
            }

            id = R.id.probe_display_progress_bar;
            // findChildViewById is generic, so the result is cast to CircularProgressIndicator on
            // assignment; a view of another class under this id throws here.
            CircularProgressIndicator probeDisplayProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (probeDisplayProgressBar == null) {
                break missingId;
            }

            id = R.id.probe_display_status;
            TextView probeDisplayStatus = ViewBindings.findChildViewById(rootView, id);
            if (probeDisplayStatus == null) {
                break missingId;
            }

            id = R.id.probe_display_target_degree;
            ImageView probeDisplayTargetDegree = ViewBindings.findChildViewById(rootView, id);
            if (probeDisplayTargetDegree == null) {
                break missingId;
            }

            id = R.id.probe_display_temp;
            TextView probeDisplayTemp = ViewBindings.findChildViewById(rootView, id);
            if (probeDisplayTemp == null) {
                break missingId;
            }

            id = R.id.probe_display_temp_degree;
            ImageView probeDisplayTempDegree = ViewBindings.findChildViewById(rootView, id);
            if (probeDisplayTempDegree == null) {
                break missingId;
            }

            // All seven lookups succeeded; the root is cast to ConstraintLayout, which throws if
            // the layout root has another type.
            return new MbProbeDisplayBinding((ConstraintLayout) rootView, backgroundCircle,
                    probeDisplayName, probeDisplayProgressBar, probeDisplayStatus,
                    probeDisplayTargetDegree, probeDisplayTemp, probeDisplayTempDegree);
        }
        // Converts the failing id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
