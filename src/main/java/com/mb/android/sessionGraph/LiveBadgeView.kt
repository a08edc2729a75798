/*
 * Custom FrameLayout that inflates the live-badge layout into itself on construction and
 * immediately starts an endless alpha pulse on its dot view, with no code that stops it.
 */
package com.mb.android.sessionGraph

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.mb.android.R

class LiveBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val dotView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.live_badge_layout, this, true)
        // requireViewById throws if the inflated layout has no dotImage view; the View version of
        // this call needs API level 28 or higher.
        dotView = requireViewById<View>(R.id.dotImage)
        // pulse the dot by fading it in and out forever
        val animator = ObjectAnimator.ofFloat(dotView, "alpha", 1f, 0.2f).apply {
            // Each fade from 1 to 0.2 takes 600 ms and the reverse takes another 600 ms, so one
            // full pulse lasts 1.2 s.
            duration = 600
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        animator.start()
    }
}
