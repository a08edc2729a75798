/*
 * Plain holder pairing an AlertDialog with a View; both public fields are mutable and stay null
 * until assigned.
 */
package com.mb.android.ui.common;

import android.view.View;

public final class DialogHolder {

    public androidx.appcompat.app.AlertDialog dialog;

    public View view;
}
