/*
 * Binds the mb_toolbar layout: a centre title plus left and right clusters, each holding an image
 * and a text. Unlike the large-icon toolbar binding, it has no container field, centre image or
 * pill image. inflate builds the tree and passes the root to bind, which resolves seven children
 * in order and fails on the first missing one. The resulting holder does not change, and getRoot
 * returns the root ConstraintLayout.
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

public final class MbToolbarBinding implements ViewBinding {
    /**
     * Root of the toolbar, set from the view given to bind and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView toolbarCenterTitle;

    /**
     * The left cluster layout; its image and text are bound as their own fields and found from the
     * root, not from inside this layout.
     */
    @NonNull
    public final LinearLayout toolbarLeftCluster;

    @NonNull
    public final ImageView toolbarLeftClusterImage;

    @NonNull
    public final TextView toolbarLeftClusterText;

    /**
     * Counterpart of the left cluster, with its image and text bound separately in the same way.
     */
    @NonNull
    public final LinearLayout toolbarRightCluster;

    @NonNull
    public final ImageView toolbarRightClusterImage;

    @NonNull
    public final TextView toolbarRightClusterText;

    private MbToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView toolbarCenterTitle, @NonNull LinearLayout toolbarLeftCluster,
            @NonNull ImageView toolbarLeftClusterImage,
            @NonNull TextView toolbarLeftClusterText, @NonNull LinearLayout toolbarRightCluster,
            @NonNull ImageView toolbarRightClusterImage,
            @NonNull TextView toolbarRightClusterText) {
        this.rootView = rootView;
        this.toolbarCenterTitle = toolbarCenterTitle;
        this.toolbarLeftCluster = toolbarLeftCluster;
        this.toolbarLeftClusterImage = toolbarLeftClusterImage;
        this.toolbarLeftClusterText = toolbarLeftClusterText;
        this.toolbarRightCluster = toolbarRightCluster;
        this.toolbarRightClusterImage = toolbarRightClusterImage;
        this.toolbarRightClusterText = toolbarRightClusterText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MbToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Standalone form: no parent, so no container layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MbToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout comes from com.mb.android.R while the ids in bind come from
        // com.mb.android.R. The id values must match the views in this inflated layout.
        View root = inflater.inflate(com.mb.android.R.layout.mb_toolbar, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it; the
        // earlier inflate call left the root detached so the returned view stays the toolbar root.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MbToolbarBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out with id still set to it. For example, if the right cluster
        // image and text are both absent, toolbar_right_cluster_image is reported because it is
        // checked first.
        missingId: {
            id = R.id.toolbar_center_title;
            TextView toolbarCenterTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCenterTitle == null) {
                break missingId;
            }

            id = R.id.toolbar_left_cluster;
            LinearLayout toolbarLeftCluster = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLeftCluster == null) {
                break missingId;
            }

            id = R.id.toolbar_left_cluster_image;
            ImageView toolbarLeftClusterImage = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLeftClusterImage == null) {
                break missingId;
            }

            id = R.id.toolbar_left_cluster_text;
            TextView toolbarLeftClusterText = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLeftClusterText == null) {
                break missingId;
            }

            id = R.id.toolbar_right_cluster;
            LinearLayout toolbarRightCluster = ViewBindings.findChildViewById(rootView, id);
            if (toolbarRightCluster == null) {
                break missingId;
            }

            id = R.id.toolbar_right_cluster_image;
            ImageView toolbarRightClusterImage = ViewBindings.findChildViewById(rootView, id);
            if (toolbarRightClusterImage == null) {
                break missingId;
            }

            id = R.id.toolbar_right_cluster_text;
            TextView toolbarRightClusterText = ViewBindings.findChildViewById(rootView, id);
            if (toolbarRightClusterText == null) {
                break missingId;
            }

            // Reached only after all seven children were found; a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new MbToolbarBinding((ConstraintLayout) rootView, toolbarCenterTitle,
                    toolbarLeftCluster, toolbarLeftClusterImage, toolbarLeftClusterText,
                    toolbarRightCluster, toolbarRightClusterImage, toolbarRightClusterText);
        }
        // The id is resolved to its resource name so the NullPointerException says which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
