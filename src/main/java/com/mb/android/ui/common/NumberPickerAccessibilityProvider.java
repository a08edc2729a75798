/*
 * Exposes a NumberPicker to accessibility services as a host node (-1) with up to three virtual
 * children: 3 for the value above the selection, 2 for the input text and 1 for the value below.
 * createAccessibilityNodeInfo builds each node, taking button texts from getPreviousValue and
 * getNextValue. performAction turns clicks and scrolls into picker.changeValueByOne calls and
 * records which node holds accessibility focus in accessibilityFocusedId. sendActionEvent and
 * sendTextEvent report those changes through the picker. Bounds are read from the picker's divider
 * fields each time a node is built, so they follow the current layout.
 */
package com.mb.android.ui.common;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NumberPickerAccessibilityProvider extends AccessibilityNodeProvider {
    public final NumberPicker picker;

    /**
     * Id of the node holding accessibility focus: -1 for the picker itself, 1 to 3 for a virtual
     * child, Integer.MIN_VALUE when none does; performAction sets and clears it, and every node
     * builder reads it to choose between the focus and clear-focus actions.
     */
    public int accessibilityFocusedId;

    /**
     * Scratch objects reused by createButtonNodeInfo on every call instead of allocating per node.
     */
    public final Rect tempRect = new Rect();

    public final int[] locationOnScreen = new int[2];

    public NumberPickerAccessibilityProvider(final NumberPicker picker) {
        this.picker = picker;
        this.accessibilityFocusedId = Integer.MIN_VALUE;
    }

    /**
     * Builds a clickable, long-clickable button node for one virtual child, with bounds given in
     * the picker's scrolled coordinates. Actions follow focus state: 64 (take accessibility focus)
     * only when unfocused, 128 (clear it) only when focused, 16 (click) only while the picker is
     * enabled.
     */
    public final AccessibilityNodeInfo createButtonNodeInfo(final String text, final int virtualViewId, final int left, final int top, final int right, final int bottom) {
        final AccessibilityNodeInfo instance = AccessibilityNodeInfo.obtain();
        instance.setClassName((CharSequence)Button.class.getName());
        final NumberPicker picker = this.picker;
        instance.setPackageName((CharSequence)picker.getContext().getPackageName());
        instance.setSource((View)picker, virtualViewId);
        instance.setParent((View)picker);
        instance.setText((CharSequence)text);
        instance.setClickable(true);
        instance.setLongClickable(true);
        instance.setEnabled(picker.isEnabled());
        final Rect bounds = this.tempRect;
        bounds.set(left, top, right, bottom);
        instance.setBoundsInParent(bounds);
        final int[] locationOnScreen = this.locationOnScreen;
        picker.getLocationOnScreen(locationOnScreen);
        // The rect is shifted only after setBoundsInParent has used it, turning parent bounds into
        // screen bounds; e.g. (0,0,200,102) with the picker at (40,500) on screen becomes
        // (40,500,240,602).
        bounds.offset(locationOnScreen[0], locationOnScreen[1]);
        instance.setBoundsInScreen(bounds);
        if (this.accessibilityFocusedId != virtualViewId) {
            instance.addAction(64);
        }
        if (this.accessibilityFocusedId == virtualViewId) {
            instance.addAction(128);
        }
        if (picker.isEnabled()) {
            instance.addAction(16);
        }
        return instance;
    }

    /**
     * Appends the node for one virtual child when its current text contains searched, which the
     * caller has already lowercased; a child whose text is null or empty never matches, and ids
     * other than 1, 2 or 3 add nothing.
     */
    public final void addMatchingNodes(final int virtualViewId, final String searched, final ArrayList outResult) {
        if (virtualViewId != 1) {
            if (virtualViewId != 2) {
                if (virtualViewId == 3) {
                    final String previousValue = this.getPreviousValue();
                    if (!TextUtils.isEmpty((CharSequence)previousValue) && previousValue.toLowerCase().contains(searched)) {
                        outResult.add(this.createAccessibilityNodeInfo(3));
                        return;
                    }
                }
            } else {
                final NumberPicker picker = this.picker;
                // The input child matches on the EditText's current text, compared in lowercase.
                final EditText inputText = picker.inputText;
                final CharSequence text = inputText.getText();
                if (!TextUtils.isEmpty(text) && text.toString().toLowerCase().contains(searched)) {
                    outResult.add(this.createAccessibilityNodeInfo(2));
                    return;
                }
                final CharSequence text2 = inputText.getText();
                if (!TextUtils.isEmpty(text2) && text2.toString().toLowerCase().contains(searched)) {
                    outResult.add(this.createAccessibilityNodeInfo(2));
                    return;
                }
            }
        } else {
            final String nextValue = this.getNextValue();
            if (!TextUtils.isEmpty((CharSequence)nextValue) && nextValue.toLowerCase().contains(searched)) {
                outResult.add(this.createAccessibilityNodeInfo(1));
            }
        }
    }

    /**
     * Text for the value one step below the current one, or null when there is none. With
     * wrapping, wrapIndex brings the index back into range; without it, a value at the minimum
     * gives minValue - 1 and null. displayedValues is indexed from minValue, so minValue 1 and
     * current value 3 give displayedValues[1]; with no displayed values the picker formats the
     * number.
     */
    public final String getPreviousValue() {
        final NumberPicker picker = this.picker;
        int index = picker.currentValue - 1;
        if (picker.wrapSelectorWheel) {
            index = picker.wrapIndex(index);
        }
        final int minValue = picker.getMinValue();
        if (index >= minValue) {
            final String[] displayedValues = picker.displayedValues;
            if (displayedValues == null) {
                return picker.formatNumber(index);
            }
            return displayedValues[index - minValue];
        }
        return null;
    }

    /**
     * Builds the node for the picker itself (-1) or one of its virtual children; other ids go to
     * the base class. Child bounds are in the picker's scrolled coordinates and split the view at
     * the selection dividers.
     */
    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(final int virtualViewId) {
        final NumberPicker picker = this.picker;
        if (virtualViewId != -1) {
            // Each button area reaches one divider height across its nearer divider.
            final int dividerHeight = picker.selectionDividerHeight;
            if (virtualViewId != 1) {
                if (virtualViewId != 2) {
                    if (virtualViewId != 3) {
                        return super.createAccessibilityNodeInfo(virtualViewId);
                    }
                    final String previousValue = this.getPreviousValue();
                    final int scrollX = picker.getScrollX();
                    final int scrollY = picker.getScrollY();
                    final int scrollX2 = picker.getScrollX();
                    // Decrement area: from the scrolled top-left across the full width down to
                    // topSelectionDividerTop plus the divider height; e.g. width 200, no scroll,
                    // topSelectionDividerTop 100 and dividerHeight 2 give (0,0,200,102).
                    return this.createButtonNodeInfo(previousValue, 3, scrollX, scrollY, picker.getRight() - picker.getLeft() + scrollX2, dividerHeight + picker.topSelectionDividerTop);
                } else {
                    // The input child reuses the EditText's own node, re-sourced as virtual child
                    // 2 of the picker so its actions arrive here with id 2.
                    final AccessibilityNodeInfo accessibilityNodeInfo = picker.inputText.createAccessibilityNodeInfo();
                    accessibilityNodeInfo.setSource((View)picker, 2);
                    if (this.accessibilityFocusedId != 2) {
                        accessibilityNodeInfo.addAction(64);
                    }
                    if (this.accessibilityFocusedId == 2) {
                        accessibilityNodeInfo.addAction(128);
                    }
                    return accessibilityNodeInfo;
                }
            } else {
                final String nextValue = this.getNextValue();
                final int scrollX3 = picker.getScrollX();
                final int bottomDivider = picker.bottomSelectionDividerBottom;
                final int scrollX4 = picker.getScrollX();
                final int width = picker.getRight() - picker.getLeft();
                final int scrollY2 = picker.getScrollY();
                // Increment area: from one divider height above bottomSelectionDividerBottom down
                // to the picker's height; e.g. height 300, bottomSelectionDividerBottom 200 and
                // dividerHeight 2 give top 198 and bottom 300.
                return this.createButtonNodeInfo(nextValue, 1, scrollX3, bottomDivider - dividerHeight, width + scrollX4, picker.getBottom() - picker.getTop() + scrollY2);
            }
        } else {
            picker.getScrollX();
            picker.getScrollY();
            picker.getScrollX();
            picker.getRight();
            picker.getLeft();
            picker.getScrollY();
            picker.getBottom();
            picker.getTop();
            // Host node: children are added top to bottom as 3, 2, 1, and a neighbour child is
            // listed only when the wheel wraps or the value can still move that way, so at the
            // minimum without wrapping only 2 and 1 appear.
            final AccessibilityNodeInfo instance = AccessibilityNodeInfo.obtain();
            instance.setClassName((CharSequence)NumberPicker.class.getName());
            instance.setPackageName((CharSequence)picker.getContext().getPackageName());
            instance.setSource((View)picker);
            if (picker.getWrapSelectorWheel() || picker.getValue() > picker.getMinValue()) {
                instance.addChild((View)picker, 3);
            }
            instance.addChild((View)picker, 2);
            if (picker.getWrapSelectorWheel() || picker.getValue() < picker.getMaxValue()) {
                instance.addChild((View)picker, 1);
            }
            instance.setParent((View)picker.getParentForAccessibility());
            instance.setEnabled(picker.isEnabled());
            instance.setScrollable(true);
            if (this.accessibilityFocusedId != -1) {
                instance.addAction(64);
            }
            if (this.accessibilityFocusedId == -1) {
                instance.addAction(128);
            }
            // Scroll forward (4096) and backward (8192) are offered under the same conditions as
            // the neighbour children, and only while enabled; performAction maps them to
            // changeValueByOne.
            if (picker.isEnabled()) {
                if (picker.getWrapSelectorWheel() || picker.getValue() < picker.getMaxValue()) {
                    instance.addAction(4096);
                }
                if (picker.getWrapSelectorWheel() || picker.getValue() > picker.getMinValue()) {
                    instance.addAction(8192);
                }
            }
            return instance;
        }
    }

    /**
     * Mirror of getPreviousValue one step up: null when the index passes getMaxValue without
     * wrapping, with displayedValues still indexed from the minimum; e.g. minValue 1 and current
     * value 3 give displayedValues[3].
     */
    public final String getNextValue() {
        final NumberPicker picker = this.picker;
        int index = picker.currentValue + 1;
        if (picker.wrapSelectorWheel) {
            index = picker.wrapIndex(index);
        }
        if (index <= picker.getMaxValue()) {
            final String[] displayedValues = picker.displayedValues;
            if (displayedValues == null) {
                return picker.formatNumber(index);
            }
            return displayedValues[index - picker.getMinValue()];
        }
        return null;
    }

    /**
     * Sends a text-bearing event for a virtual button only while the accessibility service is
     * enabled, handing it to picker.requestSendAccessibilityEvent with the virtual id as source.
     */
    public final void sendTextEvent(final int virtualViewId, final int eventType, final String text) {
        final NumberPicker picker = this.picker;
        final Object systemService = picker.getContext().getSystemService("accessibility");
        if (((AccessibilityManager)systemService).isEnabled()) {
            final AccessibilityEvent instance = AccessibilityEvent.obtain(eventType);
            instance.setClassName((CharSequence)Button.class.getName());
            instance.setPackageName((CharSequence)picker.getContext().getPackageName());
            instance.getText().add(text);
            instance.setEnabled(picker.isEnabled());
            instance.setSource((View)picker, virtualViewId);
            picker.requestSendAccessibilityEvent((View)picker, instance);
        }
    }

    /**
     * Announces an event on a virtual child. For 1 and 3 it sends the neighbour value's text,
     * skipping the event when the value already sits at that end and the wheel does not wrap. For
     * 2 the EditText fills in the event. Other ids send nothing.
     */
    public final void sendActionEvent(final int virtualViewId, final int eventType) {
        final NumberPicker picker = this.picker;
        if (virtualViewId != 1) {
            if (virtualViewId != 2) {
                if (virtualViewId == 3) {
                    if (!picker.getWrapSelectorWheel() && picker.getValue() <= picker.getMinValue()) {
                        return;
                    }
                    this.sendTextEvent(virtualViewId, eventType, this.getPreviousValue());
                    return;
                }
            }
            else {
                final Object systemService = picker.getContext().getSystemService("accessibility");
                if (((AccessibilityManager)systemService).isEnabled()) {
                    final AccessibilityEvent instance = AccessibilityEvent.obtain(eventType);
                    final EditText inputText = picker.inputText;
                    // Initialize then populate, so the event carries the EditText's own state and
                    // text before its source becomes virtual child 2.
                    inputText.onInitializeAccessibilityEvent(instance);
                    inputText.onPopulateAccessibilityEvent(instance);
                    instance.setSource((View)picker, 2);
                    picker.requestSendAccessibilityEvent((View)picker, instance);
                }
            }
            return;
        }
        if (!picker.getWrapSelectorWheel() && picker.getValue() >= picker.getMaxValue()) {
            return;
        }
        this.sendTextEvent(virtualViewId, eventType, this.getNextValue());
    }

    /**
     * Case-insensitive text search: an empty query returns the shared empty list, a query on the
     * host checks children in the order 3, 2, 1, a query on one child checks only that child, and
     * other ids defer to the base class.
     */
    @Override
    public final List findAccessibilityNodeInfosByText(final String searched, final int virtualViewId) {
        if (TextUtils.isEmpty((CharSequence)searched)) {
            return Collections.EMPTY_LIST;
        }
        final String text = searched.toLowerCase();
        final ArrayList list = new ArrayList();
        if (virtualViewId == -1) {
            this.addMatchingNodes(3, text, list);
            this.addMatchingNodes(2, text, list);
            this.addMatchingNodes(1, text, list);
            return list;
        }
        if (virtualViewId == 1 || virtualViewId == 2 || virtualViewId == 3) {
            this.addMatchingNodes(virtualViewId, text, list);
            return list;
        }
        return super.findAccessibilityNodeInfosByText(searched, virtualViewId);
    }

    /**
     * Runs an action on the host or a virtual child and returns whether it took effect. Focus (64)
     * and clear-focus (128) succeed only when they change accessibilityFocusedId, then send the
     * focused (32768) or cleared (65536) event and redraw that child's area. Clicks (16) on 1 and
     * 3 change the value by one while enabled and send a click event (1). Unhandled actions return
     * false on 1 and 3, go to the EditText on 2, and go to the base class on the host or any other
     * id.
     */
    @Override
    public final boolean performAction(final int virtualViewId, final int action, final Bundle arguments) {
        final boolean increment = false;
        final NumberPicker picker = this.picker;
        if (virtualViewId != -1) {
            if (virtualViewId == 1) {
                if (action != 16) {
                    if (action != 64) {
                        if (action != 128) {
                            return false;
                        }
                        if (this.accessibilityFocusedId == virtualViewId) {
                            this.accessibilityFocusedId = Integer.MIN_VALUE;
                            this.sendActionEvent(virtualViewId, 65536);
                            // The increment child's area runs from bottomSelectionDividerBottom to
                            // the picker's bottom.
                            picker.invalidate(0, picker.bottomSelectionDividerBottom, picker.getRight(), picker.getBottom());
                            return true;
                        }
                        return false;
                    }
                    else {
                        if (this.accessibilityFocusedId != virtualViewId) {
                            this.accessibilityFocusedId = virtualViewId;
                            this.sendActionEvent(virtualViewId, 32768);
                            picker.invalidate(0, picker.bottomSelectionDividerBottom, picker.getRight(), picker.getBottom());
                            return true;
                        }
                        return false;
                    }
                }
                else {
                    if (picker.isEnabled()) {
                        final TwoDigitFormatter formatter = NumberPicker.TWO_DIGIT_FORMATTER;
                        picker.changeValueByOne(true);
                        this.sendActionEvent(virtualViewId, 1);
                        return true;
                    }
                    return false;
                }
            }
            else if (virtualViewId == 2) {
                // Input child: actions 1 and 2 move real input focus on the EditText, and a click
                // asks the picker to show the soft keyboard.
                if (action != 1) {
                    if (action != 2) {
                        if (action != 16) {
                            if (action != 64) {
                                if (action != 128) {
                                    return picker.inputText.performAccessibilityAction(action, arguments);
                                }
                                if (this.accessibilityFocusedId == virtualViewId) {
                                    this.accessibilityFocusedId = Integer.MIN_VALUE;
                                    this.sendActionEvent(virtualViewId, 65536);
                                    ((View)picker.inputText).invalidate();
                                    return true;
                                }
                                return false;
                            }
                            else {
                                if (this.accessibilityFocusedId != virtualViewId) {
                                    this.accessibilityFocusedId = virtualViewId;
                                    this.sendActionEvent(virtualViewId, 32768);
                                    ((View)picker.inputText).invalidate();
                                    return true;
                                }
                                return false;
                            }
                        }
                        else {
                            if (picker.isEnabled()) {
                                final TwoDigitFormatter formatter = NumberPicker.TWO_DIGIT_FORMATTER;
                                picker.showSoftInput();
                                return true;
                            }
                            return false;
                        }
                    }
                    else {
                        if (picker.isEnabled() && picker.inputText.isFocused()) {
                            picker.inputText.clearFocus();
                            return true;
                        }
                        return false;
                    }
                }
                else {
                    if (picker.isEnabled() && !picker.inputText.isFocused()) {
                        return picker.inputText.requestFocus();
                    }
                    return false;
                }
            }
            else if (virtualViewId == 3) {
                if (action != 16) {
                    if (action != 64) {
                        if (action != 128) {
                            return false;
                        }
                        if (this.accessibilityFocusedId == virtualViewId) {
                            this.accessibilityFocusedId = Integer.MIN_VALUE;
                            this.sendActionEvent(virtualViewId, 65536);
                            // The decrement child's area runs from the top to
                            // topSelectionDividerTop.
                            picker.invalidate(0, 0, picker.getRight(), picker.topSelectionDividerTop);
                            return true;
                        }
                        return false;
                    }
                    else {
                        if (this.accessibilityFocusedId != virtualViewId) {
                            this.accessibilityFocusedId = virtualViewId;
                            this.sendActionEvent(virtualViewId, 32768);
                            picker.invalidate(0, 0, picker.getRight(), picker.topSelectionDividerTop);
                            return true;
                        }
                        return false;
                    }
                }
                else {
                    if (picker.isEnabled()) {
                        // Only child 3 reaches here, so byIncrement is false and the value goes
                        // down by one.
                        final boolean byIncrement = virtualViewId == 1 ? true : increment;
                        final TwoDigitFormatter formatter = NumberPicker.TWO_DIGIT_FORMATTER;
                        picker.changeValueByOne(byIncrement);
                        this.sendActionEvent(virtualViewId, 1);
                        return true;
                    }
                    return false;
                }
            }
        }
        else {
            // Host focus is passed to the picker view's own accessibility action, so no virtual
            // event is sent here.
            if (action == 64) {
                if (this.accessibilityFocusedId != virtualViewId) {
                    this.accessibilityFocusedId = virtualViewId;
                    picker.performAccessibilityAction(64, (Bundle)null);
                    return true;
                }
                return false;
            }
            else if (action == 128) {
                if (this.accessibilityFocusedId == virtualViewId) {
                    this.accessibilityFocusedId = Integer.MIN_VALUE;
                    picker.performAccessibilityAction(128, (Bundle)null);
                    return true;
                }
                return false;
            }
            else if (action == 4096) {
                // Scrolling forward raises the value and backward lowers it, each refused at the
                // matching end unless the wheel wraps.
                if (picker.isEnabled() && (picker.getWrapSelectorWheel() || picker.getValue() < picker.getMaxValue())) {
                    picker.changeValueByOne(true);
                    return true;
                }
                return false;
            }
            else if (action == 8192) {
                if (picker.isEnabled() && (picker.getWrapSelectorWheel() || picker.getValue() > picker.getMinValue())) {
                    picker.changeValueByOne(false);
                    return true;
                }
                return false;
            }
        }
        return super.performAction(virtualViewId, action, arguments);
    }
}
