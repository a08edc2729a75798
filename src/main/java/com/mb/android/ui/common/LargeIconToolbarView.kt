/*
 * A platform Toolbar that inflates its own layout into itself and offers a navigation button, a
 * left title, a toolbar image and a right-side image, title and pill icon. Every child is bound
 * once in the constructor, so each setter may be called any time after construction. Some children
 * are public for callers to change directly, and the rest are reached only through the setters.
 */
package com.mb.android.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar
import com.mb.android.R

class LargeIconToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs, 0) {

    private val navigationContainer: View
    private val navigationButton: ViewGroup
    private val navigationIcon: ImageView
    private val titleView: TextView
    val toolbarImage: ImageView
    val rightContainer: ViewGroup
    val rightImage: ImageView
    val rightTitleView: TextView
    private val rightPillImage: ImageView

    init {
        // With attachToRoot true, the layout's children become children of this toolbar, and the
        // call returns the toolbar itself.
        val view = LayoutInflater.from(context).inflate(R.layout.view_toolbar_large_icon, this, true)

        // requireViewById throws when an ID is missing, so the layout must hold each of these
        // views; only the center title uses findViewById and may be null.
        navigationContainer = view.requireViewById(R.id.layout_navigation_container)
        navigationButton = view.requireViewById(R.id.layout_navigation_button)
        navigationIcon = view.requireViewById(R.id.image_navigation_icon)
        val centerTitleView: TextView? = view.findViewById(R.id.text_title_center)
        titleView = view.requireViewById(R.id.text_title_left)
        toolbarImage = view.requireViewById(R.id.image_toolbar)
        rightContainer = view.requireViewById(R.id.layout_navigation_container_right)
        rightImage = view.requireViewById(R.id.image_navigation_icon_right)
        rightTitleView = view.requireViewById(R.id.text_title_right)
        rightPillImage = view.requireViewById(R.id.image_navigation_icon_right_pill)
    }

    fun setNavigationIconWithListener(iconResId: Int, listener: (View) -> Unit) {
        navigationIcon.setImageResource(iconResId)
        // The listener goes on the button group rather than on the icon view.
        navigationButton.setOnClickListener(listener)
    }

    fun setToolbarTitle(title: String) {
        titleView.text = title
    }

    fun setRightImage(imageResourceId: Int) {
        rightImage.setImageResource(imageResourceId)
    }

    /**
     * Also makes the image visible; nothing here hides it again.
     */
    fun setToolbarImage(imageResourceId: Int) {
        toolbarImage.apply {
            setImageResource(imageResourceId)
            visibility = View.VISIBLE
        }
    }

    /**
     * Null hides the pill with INVISIBLE, so it keeps its space in the layout.
     */
    fun setRightPillImage(imageResourceId: Int?) {
        rightPillImage.apply {
            if (imageResourceId == null) {
                visibility = View.INVISIBLE
            } else {
                setImageResource(imageResourceId)
                visibility = View.VISIBLE
            }
        }
    }

    fun setToolbarTitleColor(color: Int) {
        titleView.setTextColor(color)
    }
}
