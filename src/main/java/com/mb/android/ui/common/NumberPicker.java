/*
 * Keeps an integer between a minimum and a maximum, shows it in the child EditText and paints its
 * neighbours on the canvas one row above and below. The range setters clamp the value and reset
 * wrapping. Value changes from setValue, taps, drags and holds go through setValueFromInput, which
 * wraps or clamps, refreshes the text and redraws. onLayout fixes the divider positions that
 * onDraw paints and that onTouchEvent uses to tell taps above, below and on the value apart. A
 * hold posts a repeating runnable that is removed on move, up, cancel and the next down.
 */
package com.mb.android.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mb.android.databinding.NumberPickerWithSelectorWheelBinding;

import java.util.Locale;

/**
 * A selector-wheel number picker: the value sits in an editable text between the previous value
 * (drawn above) and the next one (drawn below). Dragging turns the wheel a row at a time, a tap
 * above or below steps by one, holding there repeats, and a tap on the value starts typing.
 */
public class NumberPicker extends LinearLayout {
    public static final char[] DIGIT_CHARACTERS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    public static final TwoDigitFormatter TWO_DIGIT_FORMATTER = new TwoDigitFormatter();

    // The wheel shows three rows; ranges longer than that wrap around.
    private static final int SELECTOR_WHEEL_ITEM_COUNT = 3;
    /**
     * Milliseconds between steps while a press above or below the value is held.
     */
    private static final long LONG_PRESS_UPDATE_INTERVAL = 300;

    /**
     * Its height is the wheel's row height, and its text size and colour set the wheel paint.
     */
    public final EditText inputText;
    /**
     * When set, holds one label per value from min to max, indexed by value minus min, shown
     * instead of formatted numbers in the field and on the wheel.
     */
    public String[] displayedValues;
    private int mMinValue;
    private int mMaxValue;
    public int currentValue;
    public boolean wrapSelectorWheel;
    public NumberPickerRepeatRunnable setSelectionCommand;
    public boolean incrementPressed;
    public boolean decrementPressed;
    /**
     * Set in onLayout: the top edge of the upper divider and the bottom edge of the lower one;
     * touches outside them step the value.
     */
    public int topSelectionDividerTop;
    public int bottomSelectionDividerBottom;
    public final int selectionDividerHeight;

    private ValueFormatter formatter;
    private final Paint selectorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private NumberPickerAccessibilityHolder accessibilityHolder;
    /**
     * lastDownY stays at the down position for slop and tap zones; lastY moves by whole rows as a
     * drag is consumed.
     */
    private float lastDownY;
    private float lastY;
    private boolean dragged;
    /**
     * longPressIncrement is the hold's direction; longPressFired records that a hold stepped at
     * least once, so the release adds no extra step.
     */
    private boolean longPressIncrement;
    private boolean longPressFired;

    /**
     * Steps once and reposts itself, so stepping continues until removeCallbacks removes it.
     */
    private final Runnable changeCurrentByOneFromLongPress = new Runnable() {
        @Override
        public void run() {
            longPressFired = true;
            changeValueByOne(longPressIncrement);
            postDelayed(this, LONG_PRESS_UPDATE_INTERVAL);
        }
    };

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        // Inflating with this as parent attaches the layout to the picker.
        inputText = NumberPickerWithSelectorWheelBinding.inflate(LayoutInflater.from(context), this).npNumberpickerInput;
        inputText.setOnFocusChangeListener(new NumberPickerFocusListener(this));
        // This replaces any filters set in the layout with the picker's key listener.
        inputText.setFilters(new InputFilter[] {new NumberPickerKeyListener(this)});
        inputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        inputText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        inputText.setGravity(Gravity.CENTER);
        inputText.setBackground(null);
        // Two density-independent pixels, truncated: at density 2.75 this is 5 px.
        selectionDividerHeight = (int) (2 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectorWheelPaint.setTextAlign(Paint.Align.CENTER);
        selectorWheelPaint.setTextSize(inputText.getTextSize());
        selectorWheelPaint.setColor(inputText.getCurrentTextColor());
        updateInputText();
    }

    public int getValue() {
        return currentValue;
    }

    /**
     * Goes through the same wrap or clamp as typed input.
     */
    public void setValue(int value) {
        setValueFromInput(value);
    }

    public int getMinValue() {
        return mMinValue;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        // Raising the minimum pulls the value up with it.
        if (currentValue < minValue) currentValue = minValue;
        onRangeChanged();
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        if (currentValue > maxValue) currentValue = maxValue;
        onRangeChanged();
    }

    public boolean getWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    public void setWrapSelectorWheel(boolean wrap) {
        // Wrapping needs at least SELECTOR_WHEEL_ITEM_COUNT steps in the range: with min 0 and max
        // 2 a request to wrap is refused; with max 3 it is kept.
        wrapSelectorWheel = wrap && mMaxValue - mMinValue >= SELECTOR_WHEEL_ITEM_COUNT;
        invalidate();
    }

    public void setFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
        updateInputText();
        invalidate();
    }

    private void onRangeChanged() {
        // Each range change resets wrapping from the span alone, more strictly than the setter:
        // min 0 and max 3 turns wrapping off, and max 4 turns it on. A later setWrapSelectorWheel
        // call sets the final choice.
        setWrapSelectorWheel(mMaxValue - mMinValue > SELECTOR_WHEEL_ITEM_COUNT);
        updateInputText();
    }

    /** Moves to value, wrapped or clamped into the range, and shows it. */
    public void setValueFromInput(int value) {
        // With wrapping an out-of-range value goes round to the other end; otherwise it is
        // clamped: with min 1 and max 10, 12 becomes 10.
        currentValue = wrapSelectorWheel ? wrapIndex(value) : Math.max(Math.min(value, mMaxValue), mMinValue);
        updateInputText();
        invalidate();
    }

    public void changeValueByOne(boolean increment) {
        setValueFromInput(currentValue + (increment ? 1 : -1));
    }

    /** The index wrapped around the range: one past the maximum is the minimum. */
    public int wrapIndex(int index) {
        // One past either end lands on the other end: with min 0 and max 9, 10 gives 0 + 1 % 9 - 1
        // = 0, and -1 gives 9 - 1 % 9 + 1 = 9.
        if (index > mMaxValue) {
            return mMinValue + (index - mMaxValue) % (mMaxValue - mMinValue) - 1;
        } else if (index < mMinValue) {
            return mMaxValue - (mMinValue - index) % (mMaxValue - mMinValue) + 1;
        }
        return index;
    }

    public String formatNumber(int value) {
        // Without a formatter the number is printed with the default locale's digits.
        return formatter != null ? formatter.format(value) : String.format(Locale.getDefault(), "%d", value);
    }

    /** The value a typed text stands for: a label's prefix or a number; the minimum otherwise. */
    public int parseValue(String value) {
        // Labels are matched first, case-insensitively by prefix, and the first match wins; empty
        // text matches the first label and so gives min.
        if (displayedValues != null) {
            for (int i = 0; i < displayedValues.length; i++) {
                if (displayedValues[i].toLowerCase().startsWith(value.toLowerCase())) {
                    return mMinValue + i;
                }
            }
        }
        // The parsed integer is returned unclamped, because setValueFromInput does the clamping;
        // unparsable text falls back to min.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return mMinValue;
        }
    }

    public void updateInputText() {
        // Labels are picked by offset from min, so displayedValues must cover the whole range.
        String text = displayedValues == null ? formatNumber(currentValue) : displayedValues[currentValue - mMinValue];
        // Empty text leaves the field unchanged, and equal text is not set again, so the field's
        // content and cursor are not reset on every refresh.
        if (!TextUtils.isEmpty(text) && !text.equals(inputText.getText().toString())) {
            inputText.setText(text);
        }
    }

    public void removeAllCallbacks() {
        removeCallbacks(changeCurrentByOneFromLongPress);
        // The selection command may still be null if none was ever made.
        if (setSelectionCommand != null) {
            setSelectionCommand.cancel();
        }
    }

    /** Steps by one after delay, then again every 300 ms until the press ends. */
    public void startLongPressChange(long delay, boolean increment) {
        longPressIncrement = increment;
        // Any pending repeat is dropped first so only one chain runs.
        removeCallbacks(changeCurrentByOneFromLongPress);
        postDelayed(changeCurrentByOneFromLongPress, delay);
    }

    public void showSoftInput() {
        InputMethodManager imm = getContext().getSystemService(InputMethodManager.class);
        // Focus comes first so the keyboard is shown for the value field.
        if (imm != null) {
            inputText.requestFocus();
            imm.showSoftInput(inputText, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Room for a row above and a row below the value, unless the height is fixed.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, a 40 px field asks for 120 px, and resolveSize caps that at an AT_MOST
            // limit.
            setMeasuredDimension(getMeasuredWidth(), resolveSize(inputText.getMeasuredHeight() * SELECTOR_WHEEL_ITEM_COUNT, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each divider band sits just outside the field, one divider height beyond its edge.
        topSelectionDividerTop = inputText.getTop() - selectionDividerHeight;
        bottomSelectionDividerBottom = inputText.getBottom() + selectionDividerHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        // Baseline of the value text in picker coordinates; the neighbours are drawn a full row
        // above and below it.
        float y = inputText.getTop() + inputText.getBaseline();
        int rowHeight = inputText.getHeight();
        drawValue(canvas, currentValue - 1, x, y - rowHeight);
        drawValue(canvas, currentValue + 1, x, y + rowHeight);
        // The dividers use the wheel paint, so they take the text colour.
        canvas.drawRect(0, topSelectionDividerTop, getWidth(), topSelectionDividerTop + selectionDividerHeight, selectorWheelPaint);
        canvas.drawRect(0, bottomSelectionDividerBottom - selectionDividerHeight, getWidth(), bottomSelectionDividerBottom, selectorWheelPaint);
    }

    private void drawValue(Canvas canvas, int value, float x, float y) {
        if (wrapSelectorWheel) {
            // With wrapping, the row above the minimum shows the maximum; without it, rows outside
            // the range stay blank.
            value = wrapIndex(value);
        }
        if (value >= mMinValue && value <= mMaxValue) {
            canvas.drawText(displayedValues == null ? formatNumber(value) : displayedValues[value - mMinValue], x, y, selectorWheelPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The picker takes every gesture; a tap on the value hands it to the text afterwards.
        return isEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture first stops any repeat or selection command left from the last
                // one.
                removeAllCallbacks();
                lastDownY = lastY = event.getY();
                dragged = false;
                longPressFired = false;
                // A down above the upper divider or below the lower one arms a repeat after the
                // system long-press timeout, decrementing above and incrementing below; a down on
                // the value arms nothing.
                if (lastDownY < topSelectionDividerTop || lastDownY > bottomSelectionDividerBottom) {
                    startLongPressChange(ViewConfiguration.getLongPressTimeout(), lastDownY > bottomSelectionDividerBottom);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the finger moves a full touch slop from the down point the gesture still
                // counts as a tap; once past it, it stays a drag.
                if (!dragged && Math.abs(event.getY() - lastDownY) < touchSlop) {
                    break;
                }
                dragged = true;
                removeCallbacks(changeCurrentByOneFromLongPress);
                // Dragging down brings the smaller values into the middle, one row at a time.
                int rowHeight = Math.max(inputText.getHeight(), 1);
                // Whole rows are consumed and the rest is carried over: with 40 px rows, 95 px
                // down since lastY steps down twice and leaves 15 px for the next move.
                while (event.getY() - lastY >= rowHeight) {
                    changeValueByOne(false);
                    lastY += rowHeight;
                }
                while (lastY - event.getY() >= rowHeight) {
                    changeValueByOne(true);
                    lastY -= rowHeight;
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(changeCurrentByOneFromLongPress);
                // A tap that neither dragged nor repeated steps once in its zone or, on the value,
                // opens the keyboard.
                if (!dragged && !longPressFired) {
                    if (lastDownY < topSelectionDividerTop) {
                        changeValueByOne(false);
                    } else if (lastDownY > bottomSelectionDividerBottom) {
                        changeValueByOne(true);
                    } else {
                        showSoftInput();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(changeCurrentByOneFromLongPress);
                break;
        }
        // Returning true for every event while enabled keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        // Created on the first request and reused after that.
        if (accessibilityHolder == null) {
            accessibilityHolder = new NumberPickerAccessibilityHolder(this);
        }
        return accessibilityHolder.provider;
    }

    /** The value's text field: Done on the keyboard ends the edit, which commits the value. */
    public static class CustomEditText extends EditText {
        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onEditorAction(int actionCode) {
            super.onEditorAction(actionCode);
            if (actionCode == EditorInfo.IME_ACTION_DONE) {
                clearFocus();
            }
        }
    }
}
