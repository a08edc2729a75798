/*
 * Runs the delayed celebration animation for one of two fragments, chosen by kind. For kind 0 it
 * fills a probe fragment's circular progress to 100 and fades a perimeter drawable in over a
 * transparent one. For any other kind it animates a temperature fragment's text toward that
 * fragment's temperature. It reads the fragment's public fields and binding only when it runs, so
 * it does nothing for a fragment whose binding has already been cleared.
 */
package com.mb.android.remote

import com.mb.android.R
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * kind must match the fragment's class: 0 needs a MeatProbeTempReachedCelebrationFragment and any
 * other value a TempReachedCelebrationFragment, or the cast in run throws ClassCastException.
 */
class FragmentAnimationRunnable(
    private val fragment: Fragment,
    private val kind: Int
) : Runnable {

    override fun run() {
        // 0: meat probe celebration, anything else: grill temperature celebration
        when (kind) {
            0 -> {
                val meatProbeFragment = fragment as MeatProbeTempReachedCelebrationFragment
                // Needs both a target temperature and a live binding; the binding is null once the
                // view is destroyed, so a run that comes too late is skipped.
                meatProbeFragment.targetTemp?.let {
                    meatProbeFragment.binding?.let { b ->
                        (b.e as CircularProgressIndicator).setProgressCompat(100, true)
                        val first: Drawable = ColorDrawable(
                            meatProbeFragment.resources.getColor(android.R.color.transparent)
                        )
                        val second: Drawable? = ResourcesCompat.getDrawable(
                            meatProbeFragment.resources,
                            R.drawable.meat_circle_perimeter_probe,
                            null
                        )
                        if (second != null) {
                            // The transition starts from a transparent layer, so the perimeter
                            // image fades in over 1000 ms instead of appearing at once; when the
                            // drawable cannot be loaded the image is left unchanged.
                            val transitionDrawable = TransitionDrawable(arrayOf(first, second))
                            (b.b as ImageView).setImageDrawable(transitionDrawable)
                            transitionDrawable.startTransition(1000)
                        }
                    }
                }

            }
            else -> {
                val celebrationFragment = fragment as TempReachedCelebrationFragment
                celebrationFragment.temperature?.let {
                    val temp = it.toInt()
                    celebrationFragment.binding?.let { b ->
                        val minValue: Int = when {
                            // The animation starts at 100 for temperatures above 100 and at 0
                            // otherwise, e.g. 225 animates from 100 to 225 and 80 from 0 to 80.
                            temp > 100 -> 100
                            else -> 0
                        }

                        val stopTemp: Int = (temp + minValue) / 2
                        val intValues = intArrayOf(minValue, stopTemp, temp)
                        // Over 1000 ms, a DecelerateInterpolator with factor 2.5 makes the values
                        // change quickly at first and slowly near the end; each frame goes to an
                        // AnimatedTextUpdateListener built on the TextView cast from b.g_2.
                        ValueAnimator.ofInt(minValue, temp).apply {
                            duration = 1000

                            interpolator = DecelerateInterpolator(2.5f)

                            addUpdateListener(AnimatedTextUpdateListener(b.g_2 as TextView))
                            start()
                        }
                    }
                }
            }
        }
    }
}
