/*
 * Wraps the mb_large_icon_toolbar layout in typed fields. The layout has a root ConstraintLayout
 * holding left and right clusters, each with an image and a text, a centre title with an image, a
 * right pill image and a LinearLayout. bind resolves ten children by id and takes the eleventh
 * reference, the container, from the root itself. As a result, toolbarContainer and getRoot refer
 * to the same object. inflate only builds the tree and delegates to bind; a missing child stops
 * binding with a NullPointerException naming it.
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

public final class MbLargeIconToolbarBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view that toolbarContainer holds.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView toolbarCenterTitle;

    @NonNull
    public final ImageView toolbarCenterTitleImage;

    /**
     * The same object as rootView: bind fills it by casting the root rather than by a lookup, so
     * changes made through either field affect one view.
     */
    @NonNull
    public final ConstraintLayout toolbarContainer;

    @NonNull
    public final LinearLayout toolbarLeftCluster;

    @NonNull
    public final ImageView toolbarLeftClusterImage;

    @NonNull
    public final TextView toolbarLeftClusterText;

    /**
     * This cluster's image and text are bound as separate fields, and each is looked up from the
     * root, not from inside this layout.
     */
    @NonNull
    public final LinearLayout toolbarRightCluster;

    @NonNull
    public final ImageView toolbarRightClusterImage;

    @NonNull
    public final TextView toolbarRightClusterText;

    @NonNull
    public final ImageView toolbarRightPillImage;

    private MbLargeIconToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout linearLayout, @NonNull TextView toolbarCenterTitle,
            @NonNull ImageView toolbarCenterTitleImage,
            @NonNull ConstraintLayout toolbarContainer,
            @NonNull LinearLayout toolbarLeftCluster,
            @NonNull ImageView toolbarLeftClusterImage,
            @NonNull TextView toolbarLeftClusterText,
            @NonNull LinearLayout toolbarRightCluster,
            @NonNull ImageView toolbarRightClusterImage,
            @NonNull TextView toolbarRightClusterText,
            @NonNull ImageView toolbarRightPillImage) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.toolbarCenterTitle = toolbarCenterTitle;
        this.toolbarCenterTitleImage = toolbarCenterTitleImage;
        this.toolbarContainer = toolbarContainer;
        this.toolbarLeftCluster = toolbarLeftCluster;
        this.toolbarLeftClusterImage = toolbarLeftClusterImage;
        this.toolbarLeftClusterText = toolbarLeftClusterText;
        this.toolbarRightCluster = toolbarRightCluster;
        this.toolbarRightClusterImage = toolbarRightClusterImage;
        this.toolbarRightClusterText = toolbarRightClusterText;
        this.toolbarRightPillImage = toolbarRightPillImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MbLargeIconToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a standalone toolbar with no parent, so no container layout params are applied
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MbLargeIconToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the toolbar root that bind casts.
        // Were it true, inflate would return parent instead.
        View root = inflater.inflate(R.layout.mb_large_icon_toolbar, parent, false);
        // parent must be non-null when attaching, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MbLargeIconToolbarBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // Lookups run in field order; each failure breaks here with id holding the failing
        // lookup's id. For example, if toolbar_center_title is absent, the three left-cluster ids
        // are never checked and the message names toolbar_center_title.
        missingId: {
            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = com.mb.android.R.id.toolbar_center_title;
            TextView toolbarCenterTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCenterTitle == null) {
                break missingId;
            }

            id = com.mb.android.R.id.toolbar_center_title_image;
            ImageView toolbarCenterTitleImage = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCenterTitleImage == null) {
                break missingId;
            }

            // No lookup is needed because the container is the root itself. This step cannot yield
            // null, only a ClassCastException if the root is not a ConstraintLayout, and it sits
            // between the centre-title and left-cluster lookups.
            ConstraintLayout toolbarContainer = (ConstraintLayout) rootView;

            id = com.mb.android.R.id.toolbar_left_cluster;
            LinearLayout toolbarLeftCluster = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLeftCluster == null) {
                break missingId;
            }

            id = com.mb.android.R.id.toolbar_left_cluster_image;
            ImageView toolbarLeftClusterImage = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLeftClusterImage == null) {
                break missingId;
            }

            id = com.mb.android.R.id.toolbar_left_cluster_text;
            TextView toolbarLeftClusterText = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLeftClusterText == null) {
                break missingId;
            }

            id = com.mb.android.R.id.toolbar_right_cluster;
            LinearLayout toolbarRightCluster = ViewBindings.findChildViewById(rootView, id);
            if (toolbarRightCluster == null) {
                break missingId;
            }

            id = com.mb.android.R.id.toolbar_right_cluster_image;
            ImageView toolbarRightClusterImage = ViewBindings.findChildViewById(rootView, id);
            if (toolbarRightClusterImage == null) {
                break missingId;
            }

            id = com.mb.android.R.id.toolbar_right_cluster_text;
            TextView toolbarRightClusterText = ViewBindings.findChildViewById(rootView, id);
            if (toolbarRightClusterText == null) {
                break missingId;
            }

            id = com.mb.android.R.id.toolbar_right_pill_image;
            ImageView toolbarRightPillImage = ViewBindings.findChildViewById(rootView, id);
            if (toolbarRightPillImage == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeeded. The first argument and
            // toolbarContainer are both the same cast root.
            return new MbLargeIconToolbarBinding((ConstraintLayout) rootView, linearLayout,
                    toolbarCenterTitle, toolbarCenterTitleImage, toolbarContainer, toolbarLeftCluster,
                    toolbarLeftClusterImage, toolbarLeftClusterText, toolbarRightCluster,
                    toolbarRightClusterImage, toolbarRightClusterText, toolbarRightPillImage);
        }
        // The message carries the resource name of the first missing child, which is easier to
        // match to the layout than a numeric id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
