/*
 * A LinearLayout that inflates a bottom-sheet layout into itself and attaches a
 * BottomSheetBehavior, with a BottomSheetHolder callback, to the inner ConstraintLayout. It also
 * keeps a list of fragment listeners. `sheetBehavior` is set only when the inflated layout
 * contains `bottomSheetLayout`; otherwise both fields stay null. toggleListener keeps `sheetTags`
 * and `bottomSheetListeners` in step, holding one class name per registered fragment class.
 */
package com.mb.android.ui.common

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mb.android.R
import com.mb.android.base.BaseFragment

class BottomSheetLayout : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        // The styled attributes are obtained but not read
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BottomSheetView, 0, 0)
        typedArray.recycle()
        // Kotlin runs the property initializers below before this constructor body, so they do not
        // reset the values assigned here to null.
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the inflated views become children of this layout, and
        // `view` is this layout itself.
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet, this, true)
        mBottomSheetLayout = view.findViewById(R.id.bottomSheetLayout)
        if (mBottomSheetLayout != null) {
            // BottomSheetBehavior.from throws if the view's layout params carry no
            // BottomSheetBehavior, for example when its parent is not a CoordinatorLayout.
            sheetBehavior = BottomSheetBehavior.from(mBottomSheetLayout!!)
            sheetBehavior?.let {
                it.addBottomSheetCallback(BottomSheetHolder(this))
            }
        }
    }

    var swipeable: Boolean = true
    var bottomSheetListeners: ArrayList<ValueListener> = ArrayList()
    var mBottomSheetLayout: ConstraintLayout? = null
    var sheetBehavior: BottomSheetBehavior<ConstraintLayout>? = null
    val sheetTags: ArrayList<String> = ArrayList()

    // Registers the fragment as a listener; listeners of the same class registered before are replaced
    fun toggleListener(fragment: BaseFragment<*>) {
        // The fragment must implement ValueListener, or the cast throws. The first registration of
        // a class simply appends the fragment.
        if (!sheetTags.contains(fragment.javaClass.name)) {
            sheetTags.add(fragment.javaClass.name)
            bottomSheetListeners.add(fragment as ValueListener)
            return
        }
        if (sheetTags.contains(fragment.javaClass.name)) {
            sheetTags.remove(fragment.javaClass.name)
            // Listeners are matched by class name, not identity, so a new instance of an already
            // registered fragment class removes the older instance before it is appended.
            val iterator = bottomSheetListeners.iterator()
            while (iterator.hasNext()) {
                if (fragment.javaClass.name == (iterator.next() as ValueListener).javaClass.name) iterator.remove()
            }
        }
        sheetTags.add(fragment.javaClass.name)
        bottomSheetListeners.add(fragment as ValueListener)
    }
}
