/*
 * A vertical scrolling picker: a RecyclerView whose LinearSnapHelper settles the item nearest the
 * center into place after each scroll or fling. When scrolling goes idle, the snapped item's
 * adapter position is passed to onMiddleIndexSelected, but only if it differs from the last one
 * reported. Callers supply items through adapter and jump with the scroll methods.
 */
package com.mb.android.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R

class RecyclerPicker(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val recyclerView: RecyclerView?
    private val layoutManager: LinearLayoutManager
    private val snapHelper = LinearSnapHelper()
    /**
     * Last reported position; it is null until the first report, so the first snapped item found
     * is always reported.
     */
    var middleIndex: Int? = null

    var numberOfPaddingItems: Int = 0
    var onMiddleIndexSelected: ((Int) -> Unit)? = null


    /**
     * The setter forwards each value to the inner RecyclerView.
     */
    var adapter: RecyclerView.Adapter<*>? = null
        set(value) {
            field = value
            recyclerView?.adapter = value
        }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BottomSheetView, 0, 0)
        typedArray.recycle()

        recyclerView = LayoutInflater.from(context).inflate(R.layout.view_recycler_picker, this, true)
            .findViewById<RecyclerView>(R.id.recycler_view)
        layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager

        snapHelper.attachToRecyclerView(recyclerView)
        snapHelper.findTargetSnapPosition(layoutManager, 100, 100)

        recyclerView?.onFlingListener = snapHelper

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reporting only on idle gives one report per settled scroll, not one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) updateSelection()
            }
        })
    }

    /** Reports the item snapped to the middle when it differs from the last one reported. */
    fun updateSelection() {
        // findSnapView gives null when no child is laid out, e.g. with an empty adapter, and then
        // nothing is reported.
        val index = layoutManager.getPosition(snapHelper.findSnapView(layoutManager) ?: return)
        if (index != middleIndex) {
            middleIndex = index
            onMiddleIndexSelected?.invoke(index)
        }
    }

    fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    /** Scrolls so that the row at position starts offset pixels below the top. */
    fun scrollToPosition(position: Int, offset: Int) {
        layoutManager.scrollToPositionWithOffset(position, offset)
    }

    fun smoothScrollToStart() {
        recyclerView?.smoothScrollToPosition(0)
    }
}
