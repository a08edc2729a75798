package com.mb.android.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.T_2
import androidx.recyclerview.widget.a0_2
import androidx.recyclerview.widget.y_2
import com.mb.android.R

/**
 * Vertical list whose adapter is handed to the inner RecyclerView.
 */
class RecyclerPicker(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {

    private val recyclerView: RecyclerView?
    private val layoutManager: LinearLayoutManager
    var middleIndex: Int? = null
        // Assigning a value has no effect
        set(value) {}

    var numberOfPaddingItems: Int = 0
    var onMiddleIndexSelected: ((Int) -> Unit)? = null
        // Always reads as null
        get() = null


    var adapter: a0_2? = null
        set(value) {
            field = value
            recyclerView?.adapter = value
        }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BottomSheetView, 0, 0)

        // recyclerView is nullable and every use below is a safe call, so a layout without
        // recycler_view leaves the picker inert.
        recyclerView = LayoutInflater.from(context).inflate(R.layout.view_recycler_picker, this, true)
            .findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager

        val snapHelper = T_2(0)
        snapHelper.attachToRecyclerView(recyclerView)
        snapHelper.h(layoutManager, 100, 100)

        recyclerView?.onFlingListener = snapHelper

        recyclerView?.j(y_2(this, 1))
    }

    fun scrollToPosition(position: Int) {
        recyclerView?.h0(position)
    }

    fun smoothScrollToStart() {
        recyclerView?.j0(
            0,
            10,
            AccelerateDecelerateInterpolator(),
            false
        )
    }
}
