/*
 * Handles the IME done action on the device name field of NameYourDeviceFragment. A non-empty name
 * is passed to the view model's nameYourDevice, and any error message or error icon is cleared. An
 * empty name shows the icon and the empty-name message, then indents that message. The method
 * returns true only for the done action, so that event counts as handled; every other action id
 * returns false and is left to default handling.
 */
package com.mb.android.provisioning;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;



import com.google.android.material.textfield.TextInputLayout;
import com.mb.android.R;

public final class DeviceNameEditorActionListener implements TextView.OnEditorActionListener {
    public final NameYourDeviceFragment fragment;

    public DeviceNameEditorActionListener(NameYourDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        NameYourDeviceFragment fragment = this.fragment;
        // 6 is the IME "done" action.
        if (actionId == 6) {
            String name = view.getText().toString();
            // Length 0 is the only rejected case, so a name of two spaces has length 2 and is sent
            // on as entered.
            int length = name.length();
            // Stays null unless the empty-name branch finds the layout's error text view.
            TextView errorView = null;
            if (length > 0) {
                NameYourDeviceViewModel viewModel = (NameYourDeviceViewModel) fragment.getViewModel();
                // Names the grill and registers it; the view model then reports success true and
                // then false.
                viewModel.nameYourDevice(name);
                TextInputLayout nameInputLayout = fragment.getNameInputLayout();
                if (nameInputLayout != null) {
                    nameInputLayout.setError(null);
                }
                ImageView errorIcon = fragment.getIconView();
                if (errorIcon != null) {
                    // 8 is View.GONE, so the hidden icon takes no layout space.
                    errorIcon.setVisibility(8);
                }
            } else {
                ImageView errorIcon = fragment.getIconView();
                if (errorIcon != null) {
                    // 0 is View.VISIBLE.
                    errorIcon.setVisibility(0);
                }
                TextInputLayout nameInputLayout = fragment.getNameInputLayout();
                if (nameInputLayout != null) {
                    // The error is set before the lookup below, which searches the layout for its
                    // error text by id; if nothing is found, the padding step is skipped.
                    nameInputLayout.setError(fragment.getResources().getString(R.string.device_name_empty_error));
                }
                View inputView = fragment.getNameInputLayout();
                if (inputView != null) {
                    errorView = (TextView) inputView.findViewById(R.id.textinput_error);
                }
                // Indents the error text to leave room for the error icon.
                float dimension = fragment.getResources().getDimension(R.dimen.name_error_icon_padding);
                if (errorView != null) {
                    // The cast binds before the doubling, so a dimension of 12.5 px gives 12 * 2 =
                    // 24 px of left padding, not 25.
                    errorView.setPadding((int) dimension * 2, 0, 0, 0);
                }
            }
            return true;
        }
        return false;
    }
}
