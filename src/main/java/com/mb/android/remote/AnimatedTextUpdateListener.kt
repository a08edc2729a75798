/*
 * Copies each integer frame of a ValueAnimator into the TextView, so the text counts through the
 * animated numbers.
 */
package com.mb.android.remote

import android.animation.ValueAnimator
import android.widget.TextView

class AnimatedTextUpdateListener internal constructor(private val textView: TextView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        textView.text = (animator.animatedValue as Int).toString()
    }
}
