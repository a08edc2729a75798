/*
 * Chart marker that, for a highlighted entry, shows two rounded values with a degree sign, one
 * from each function passed in, and positions itself centred above the point.
 */
package com.mb.android.ui.common;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.mb.android.R;

import kotlin.jvm.functions.Function1;

public final class TooltipPopupView extends MarkerView {
    public final long value;
    public final Function1<? super Entry, Float> onTap;
    public final Function1<? super Entry, Float> onDismiss;
    /**
     * Field initializers run after the super constructor has inflated view_tooltip_popup, so these
     * lookups find the layout's views.
     */
    public final TextView titleView = (TextView) findViewById(R.id.title);
    public final TextView subtitleView = (TextView) findViewById(R.id.subtitle);

    public TooltipPopupView(final Context context, final long value, final Function1<? super Entry, Float> onTap, final Function1<? super Entry, Float> onDismiss) {
        super(context, R.layout.view_tooltip_popup);
        this.value = value;
        this.onTap = onTap;
        this.onDismiss = onDismiss;
    }

    // The selected point's readout: its main probe and target temperatures.
    @Override
    public void refreshContent(final Entry e, final com.github.mikephil.charting.highlight.Highlight highlight) {
        // Math.round works on the unboxed float, so 71.6 shows as 72°.
        titleView.setText(Math.round(onTap.invoke(e)) + "\u00B0");
        subtitleView.setText(Math.round(onDismiss.invoke(e)) + "\u00B0");
    }

    @Override
    public MPPointF getOffset() {
        // Negative half width and full height place the marker centred just above the point; e.g.
        // a 120 by 60 view gives (-60, -60).
        return new MPPointF(-(((float) this.getWidth()) / 2f), -(float) this.getHeight());
    }
}
