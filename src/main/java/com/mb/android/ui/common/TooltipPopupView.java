package com.mb.android.ui.common;

import android.content.Context;
import android.widget.TextView;

import callback.Callback;
import com.mb.android.R;
import geometry.OffsetF;
import popup.PopupBase;

/**
 * Popup whose title and subtitle views are looked up once, when the object is built.
 */
public final class TooltipPopupView extends PopupBase {
    public final long value;
    public final Callback onTap;
    public final Callback onDismiss;
    /**
     * Field initializers run after super(context), so these views must already exist once the base
     * constructor returns.
     */
    public final TextView titleView = (TextView) findViewById(R.id.title);
    public final TextView subtitleView = (TextView) findViewById(R.id.subtitle);

    public TooltipPopupView(final Context context, final long value, final Callback onTap, final Callback onDismiss) {
        super(context);
        this.value = value;
        this.onTap = onTap;
        this.onDismiss = onDismiss;
    }

    @Override
    public OffsetF getOffset() {
        // Shifts left by half the width and up by the full height: 200x80 gives (-100, -80).
        return new OffsetF(-(((float) this.getWidth()) / 2f), -(float) this.getHeight());
    }
}
