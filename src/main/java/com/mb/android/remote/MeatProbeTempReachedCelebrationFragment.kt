/*
 * Shows that a meat probe has reached its target temperature. onCreate copies the target
 * temperature, probe handle and timestamp from the arguments. onCreateView checks nine child views
 * and keeps six of them in a SheetBinding, throwing if any is missing. onViewCreated wires the
 * back and not-now actions and fills in the title, the elapsed time and the target. Each onStart
 * posts a FragmentAnimationRunnable after 700 ms, and onStop cancels it and resets the progress
 * and image so the animation replays on the next start.
 */
package com.mb.android.remote

import com.mb.android.R
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SheetBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.mb.android.base.BaseViewModel
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.domain.entities.device.DeviceCallbacks

/**
 * The meat temperature has reached target temp
 */
class MeatProbeTempReachedCelebrationFragment : Fragment() {

    /**
     * Public so FragmentAnimationRunnable can reach the progress indicator and image through it;
     * null before onCreateView and after onDestroyView or onDestroy.
     */
    var binding: SheetBinding? = null

    /**
     * Handler on the main looper, so the posted animation runs on the UI thread; onStop clears
     * everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * FragmentAnimationRunnable animates only when this is non-null; onViewCreated also shows it
     * as text.
     */
    var targetTemp: Int? = null
    private var probeHandle: Int? = null
    /**
     * Turned into the elapsed-time label in onViewCreated, where it is divided by 1000 before
     * being subtracted from the current time in seconds.
     */
    private var timestampSeconds: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val device = it.get("deviceArgs") as DeviceCallbacks?
            targetTemp = it.getInt("tempArgs")
            // getInt and getLong give 0 for absent keys, so whenever arguments exist these three
            // fields are non-null; they stay null only when the fragment has no arguments.
            probeHandle = it.getInt("probeHandle")
            timestampSeconds = it.getLong("timestamp")

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_meat_probe_celebration, container, false)
        // look up the required child views; the first missing one is reported
        var missingId = R.id.probe_background_circle
        val backgroundCircle = ViewBindings.findChildViewById<View>(view, R.id.probe_background_circle) as ImageView?
        if (backgroundCircle != null) {
            missingId = R.id.probe_not_now_button
            val notNowButton = ViewBindings.findChildViewById<View>(view, R.id.probe_not_now_button) as Button?
            if (notNowButton != null) {
                missingId = R.id.probe_toolbar
                val toolbar = ViewBindings.findChildViewById<View>(view, R.id.probe_toolbar) as LargeIconToolbarView?
                if (toolbar != null) {
                    missingId = R.id.probe_progress
                    val progressIndicator = ViewBindings.findChildViewById<View>(view, R.id.probe_progress) as CircularProgressIndicator?
                    if (progressIndicator != null) {
                        missingId = R.id.probe_temp_text
                        val tempText = ViewBindings.findChildViewById<View>(view, R.id.probe_temp_text) as TextView?
                        if (tempText != null) {
                            missingId = R.id.probe_temp_unit
                            // These three views are only checked for presence and are not kept in
                            // the binding.
                            if ((ViewBindings.findChildViewById<View>(view, R.id.probe_temp_unit) as TextView?) != null) {
                                missingId = R.id.probe_temp_container
                                if ((ViewBindings.findChildViewById<View>(view, R.id.probe_temp_container) as ConstraintLayout?) != null) {
                                    missingId = R.id.probe_title_text
                                    if ((ViewBindings.findChildViewById<View>(view, R.id.probe_title_text) as TextView?) != null) {
                                        missingId = R.id.probe_elapsed_text
                                        val elapsedText = ViewBindings.findChildViewById<View>(view, R.id.probe_elapsed_text) as TextView?
                                        if (elapsedText != null) {
                                            val layout = view as ConstraintLayout
                                            binding = SheetBinding(
                                                layout, backgroundCircle, notNowButton, toolbar,
                                                progressIndicator, tempText, elapsedText, 5
                                            )
                                            // This is the only exit that does not throw, so a
                                            // returned view always has a non-null binding behind
                                            // it.
                                            return layout
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Posted on every start, so the animation plays again each time the fragment is restarted
        // after onStop has reset the views.
        val animate = FragmentAnimationRunnable(this, 0)
        handler.postDelayed(animate, 700)
    }

    override fun onStop() {
        // Removing every pending callback first keeps a queued animation from running after the
        // fragment has stopped.
        handler.removeCallbacksAndMessages(null)
        // Setting progress back to 0 without animation and restoring the plain
        // meat_circle_perimeter drawable returns both views to their starting state, so the next
        // onStart animates from the beginning.
        binding?.let { b ->
            (b.e as CircularProgressIndicator?)?.let { pr ->
                pr.setProgressCompat(0, false)
            }
            (b.b as ImageView?)?.let {
                val circleDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.meat_circle_perimeter,
                    null
                )
                it.setImageDrawable(circleDrawable)
            }
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val baseViewModel = ViewModelProvider(this)[BaseViewModel::class.java]
        binding?.let { b ->
            (b.d as LargeIconToolbarView).apply {
                // The back icon pops the fragment back stack instead of posting a fragment result.
                setNavigationIconWithListener(R.drawable.ui_icon_back) {
                    parentFragmentManager.popBackStack()
                }
            }


            // The listener built with this fragment and 1 is attached to the view cast from b.c.
            val notNowBtnClickListener = SheetButtonClickListener(this, 1)
            (b.c as Button).apply {
                setOnClickListener(notNowBtnClickListener)
            }

            val toolbarText = resources.getString(R.string.probe_number, probeHandle)

            (b.d as LargeIconToolbarView).setToolbarTitle(toolbarText)

            // A null timestamp makes elapsedTime null, which leaves the elapsed text empty.
            val elapsedTime = timestampSeconds?.let {
                // The stored timestamp and the millisecond clock are both divided by 1000, so the
                // difference is in whole seconds; e.g. 5400 s gives hours 1 and minutes 30, so
                // h_ago with 1 is chosen, 150 s gives mins_ago with 2, and 45 s gives secs_ago
                // with 45.
                val elapsedTimeInSeconds =
                    (System.currentTimeMillis() / 1000) - (it / 1000)
                val hours = (elapsedTimeInSeconds / 3600).toInt()
                val minutes = ((elapsedTimeInSeconds % 3600) / 60).toInt()
                // Hours take precedence over minutes, and the singular strings are used only for
                // exactly 1, e.g. 7300 s gives hs_ago with 2 and drops the leftover minutes.
                if (hours > 0) {
                    if (hours == 1) {
                        resources.getString(R.string.h_ago, hours)
                    } else {
                        resources.getString(R.string.hs_ago, hours)
                    }
                } else if (minutes > 0) {
                    if (minutes == 1) {
                        resources.getString(R.string.min_ago, minutes)
                    } else {
                        resources.getString(R.string.mins_ago, minutes)
                    }
                } else {
                    resources.getString(R.string.secs_ago, elapsedTimeInSeconds.toInt())
                }
            }
            (b.g_2 as TextView).text = elapsedTime
            (b.f_3 as TextView).text = targetTemp.toString()
        }
    }
}
