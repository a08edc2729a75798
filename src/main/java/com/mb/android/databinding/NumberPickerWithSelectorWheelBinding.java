/*
 * Binds the one required input field of the number_picker_with_selector_wheel layout, which is
 * inflated straight into a caller-supplied parent. The binding's root is the parent itself, so
 * getRoot returns that parent and bind searches it for the input view.
 */
package com.mb.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mb.android.R;
import com.mb.android.ui.common.NumberPicker;

import java.util.Objects;

public final class NumberPickerWithSelectorWheelBinding implements ViewBinding {
    /**
     * When built through inflate, this is the caller's parent, not a view created by the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final NumberPicker.CustomEditText npNumberpickerInput;

    private NumberPickerWithSelectorWheelBinding(@NonNull View rootView,
            @NonNull NumberPicker.CustomEditText npNumberpickerInput) {
        this.rootView = rootView;
        this.npNumberpickerInput = npNumberpickerInput;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NumberPickerWithSelectorWheelBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected before any inflation, with a NullPointerException whose
        // message is parent.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout's views to parent, so afterwards they are
        // found below parent; the returned view is not needed.
        inflater.inflate(R.layout.number_picker_with_selector_wheel, parent);
        return bind(parent);
    }

    @NonNull
    public static NumberPickerWithSelectorWheelBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first so a missing view can be named in the exception.
        int id;
        // There is only one lookup, so a failure here always names np__numberpicker_input.
        missingId: {
            id = R.id.np__numberpicker_input;
            NumberPicker.CustomEditText npNumberpickerInput = ViewBindings.findChildViewById(rootView, id);
            if (npNumberpickerInput == null) {
                break missingId;
            }

            // The view passed in becomes the root as is, with no cast, so any View type is
            // accepted.
            return new NumberPickerWithSelectorWheelBinding(rootView, npNumberpickerInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
