// Stand-in for MPAndroidChart (not served by the registry), written from the app's callers.
// A plain View that draws axes, limit lines, the data lines and the selected point with its marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import java.util.List;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Description description = new Description();
    /**
     * The legend is only held and is never drawn, while MPAndroidChart draws an enabled legend
     * with the chart.
     */
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final float dp;
    private LineData data;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true, drawMarkers = true;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private Highlight highlight;
    private Entry highlighted;

    public LineChart(Context context) { this(context, null); }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(10f * dp);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        highlighted = null;
        notifyDataSetChanged();
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (data == null) return;
        data.notifyDataChanged();
        xAxis.calculate(data.getXMin(), data.getXMax());
        // Both Y axes take the combined range of all data sets and span exactly from its minimum
        // to its maximum unless they are fixed. The library's YAxis computes each axis from the
        // sets bound to it and by default adds 10% of the range above and below.
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    public void clear() { setData(null); }

    public void setNoDataText(String text) { noDataText = text; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }

    /**
     * The body is empty because this stub has no pinch zoom at all; in MPAndroidChart this call
     * turns scaling on or off for both axes.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setExtraLeftOffset(float offset) { extraLeft = offset; }

    public void setExtraTopOffset(float offset) { extraTop = offset; }

    public void setExtraRightOffset(float offset) { extraRight = offset; }

    public void setExtraBottomOffset(float offset) { extraBottom = offset; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public MarkerView getMarker() { return marker; }

    public void setMarker(MarkerView marker) { this.marker = marker; }

    public void highlightValues(Highlight[] highs) {
        highlightValue(highs == null || highs.length == 0 ? null : highs[0], false);
    }

    public void highlightValue(Highlight h, boolean callListener) {
        Entry found = null;
        if (h != null && data != null && h.getDataSetIndex() >= 0 && h.getDataSetIndex() < data.getDataSets().size()) {
            for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) {
                if (found == null || Math.abs(e.getX() - h.getX()) < Math.abs(found.getX() - h.getX())) found = e;
            }
        }
        highlight = found == null ? null : h;
        highlighted = found;
        invalidate();
        if (callListener && listener != null) {
            if (found == null) listener.onNothingSelected();
            else listener.onValueSelected(found, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled || data == null) return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            Highlight best = null;
            float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
            List<LineDataSet> sets = data.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                for (Entry e : sets.get(i).getEntries()) {
                    float dx = Math.abs(px(e.getX()) - ev.getX()), dy = Math.abs(py(axisLeft, e.getY()) - ev.getY());
                    if (dx < bestDx - 0.5f || (dx <= bestDx + 0.5f && dy < bestDy)) {
                        best = new Highlight(e.getX(), i);
                        bestDx = dx;
                        bestDy = dy;
                    }
                }
            }
            highlightValue(best, true);
        }
        return true;
    }

    private static float range(AxisBase a) {
        float r = a.getAxisMaximum() - a.getAxisMinimum();
        return r == 0f ? 1f : r;
    }

    private float px(float x) {
        return content.left + (x - xAxis.getAxisMinimum()) / range(xAxis) * content.width();
    }

    private float py(AxisBase a, float y) {
        return content.bottom - (y - a.getAxisMinimum()) / range(a) * content.height();
    }

    private static boolean labels(AxisBase a) { return a.isEnabled() && a.isDrawLabelsEnabled(); }

    private static String format(AxisBase a, float v) {
        if (a != null && a.getValueFormatter() != null) return a.getValueFormatter().getFormattedValue(v);
        return v == (long) v ? String.valueOf((long) v) : String.format("%.1f", v);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        float text = paint.getTextSize();
        paint.setStyle(Paint.Style.FILL);
        if (data == null) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            if (!noDataText.isEmpty()) c.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        content.set(getPaddingLeft() + extraLeft * dp + (labels(axisLeft) ? 4 * text : 0),
                getPaddingTop() + extraTop * dp + text,
                getWidth() - getPaddingRight() - extraRight * dp - (labels(axisRight) ? 4 * text : 0),
                getHeight() - getPaddingBottom() - extraBottom * dp - (labels(xAxis) ? 2 * text : text));
        if (content.width() <= 0 || content.height() <= 0) return;
        drawAxis(c, xAxis, 0);
        drawAxis(c, axisLeft, 1);
        drawAxis(c, axisRight, 2);
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                // Every data set is placed against the left axis whatever its axis dependency,
                // whereas the library maps each set to the axis it depends on.
                float x = px(entries.get(i).getX()), y = py(axisLeft, entries.get(i).getY());
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            paint.setPathEffect(set.getDashPathEffect());
            c.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float x = px(e.getX()), y = py(axisLeft, e.getY());
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    c.drawCircle(x, y, 4 * dp, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        c.drawCircle(x, y, 2 * dp, paint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getColor());
                    c.drawText(format(null, e.getY()), x, y - 6 * dp, paint);
                }
            }
        }
        if (highlighted != null) {
            float x = px(highlighted.getX()), y = py(axisLeft, highlighted.getY());
            paint.setColor(data.getDataSets().get(highlight.getDataSetIndex()).getHighLightColor());
            paint.setStrokeWidth(dp);
            c.drawLine(x, content.top, x, content.bottom, paint);
            if (drawMarkers && marker != null) {
                marker.refreshContent(highlighted, highlight);
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                marker.measure(spec, spec);
                marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
                MPPointF offset = marker.getOffset();
                c.save();
                // as the library's MarkerView does, the marker is kept from running off the left and top edges
                c.translate(Math.max(x + offset.x, 0), Math.max(y + offset.y, 0));
                marker.draw(c);
                c.restore();
            }
        }
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(description.getText(), getWidth() - getPaddingRight() - 5 * dp, getHeight() - getPaddingBottom() - 5 * dp, paint);
        }
    }

    private void drawAxis(Canvas c, AxisBase a, int side) {
        float min = a.getAxisMinimum(), max = a.getAxisMaximum(), text = paint.getTextSize();
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine l : a.getLimitLines()) {
            paint.setColor(l.getLineColor());
            paint.setStrokeWidth(l.getLineWidth() * dp);
            paint.setPathEffect(l.getDashPathEffect());
            Path path = new Path();
            if (side == 0) {
                path.moveTo(px(l.getLimit()), content.top);
                path.lineTo(px(l.getLimit()), content.bottom);
            } else {
                path.moveTo(content.left, py(a, l.getLimit()));
                path.lineTo(content.right, py(a, l.getLimit()));
            }
            c.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        if (!a.isEnabled()) return;
        paint.setStrokeWidth(dp);
        if (a.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            if (side == 0) c.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            else if (side == 1) c.drawLine(content.left, content.top, content.left, content.bottom, paint);
            else c.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        float step = a.getGranularity() > 0 ? a.getGranularity() : (max - min) / 5;
        if (step <= 0 || (max - min) / step > 50) step = (max - min) / 5;
        if (step <= 0) return;
        float start = (float) Math.ceil(min / step) * step;
        paint.setTextAlign(side == 0 ? Paint.Align.CENTER : side == 1 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; start + i * step <= max + step / 1000; i++) {
            float v = start + i * step, pos = side == 0 ? px(v) : py(a, v);
            if (a.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(a.getGridColor());
                if (side == 0) c.drawLine(pos, content.top, pos, content.bottom, paint);
                else c.drawLine(content.left, pos, content.right, pos, paint);
            }
            if (a.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(a.getTextColor());
                if (side == 0) c.drawText(format(a, v), pos, content.bottom + 1.5f * text, paint);
                else c.drawText(format(a, v), side == 1 ? content.left - text / 2 : content.right + text / 2, pos + text / 3, paint);
            }
        }
    }
}
