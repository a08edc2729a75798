/*
 * Dialog click listener whose onClick ignores its arguments, for buttons that need a listener but
 * no action.
 */
package com.mb.android.base;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // No action needed on click.
    }
}
