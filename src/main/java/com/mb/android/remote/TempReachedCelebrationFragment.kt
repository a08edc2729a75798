/*
 * Shows a celebration sheet for a reached temperature. onCreateView inflates the layout and binds
 * the required child views by hand into a SheetBinding. onViewCreated wires the toolbar close
 * icon, the button and the product image, and prepares a raw video. onStart plays the video and
 * posts a delayed FragmentAnimationRunnable on a main-thread handler. onStop clears every pending
 * handler message, and the binding is dropped when the view or fragment is destroyed. Closing is
 * signalled through the "closeCelebrationSheet" fragment result.
 */
package com.mb.android.remote

import com.mb.android.R
import androidx.viewbinding.ViewBindings
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.SheetBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.mb.android.provisioning.LoopingPlayerListener
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.internalElements.SmokerDevice

class TempReachedCelebrationFragment : Fragment(){
    /**
     * Main-looper handler for the delayed animation; onStop removes everything posted to it, so
     * nothing runs while the fragment is stopped.
     */
    private val handler = Handler(Looper.getMainLooper())
    var binding: SheetBinding? = null

    var temperature: Int? = null
    private var device: DeviceCallbacks? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Arguments are read once in onCreate; getInt yields 0 when "tempArgs" is absent, and
            // device stays null when "deviceArgs" is missing.
            device = it.get("deviceArgs") as DeviceCallbacks?
            temperature = it.getInt("tempArgs")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_temp_reached_celebration, container, false)

        // Each required child is checked in turn; the first missing id is reported
        var missingId = R.id.y
        val closeCelebrationSheetButton = ViewBindings.findChildViewById<View>(root, R.id.y) as Button?
        if (closeCelebrationSheetButton != null) {
            missingId = R.id.z
            val largeIconToolbarView = ViewBindings.findChildViewById<View>(root, R.id.z) as LargeIconToolbarView?
            if (largeIconToolbarView != null) {
                missingId = R.id.image
                val productImageView = ViewBindings.findChildViewById<View>(root, R.id.image) as ImageView?
                if (productImageView != null) {
                    missingId = R.id.overlay
                    val videoViewOverlay = ViewBindings.findChildViewById<View>(root, R.id.overlay)
                    if (videoViewOverlay != null) {
                        missingId = R.id.videoView
                        val celebrationVideoView = ViewBindings.findChildViewById<View>(root, R.id.videoView) as VideoView?
                        if (celebrationVideoView != null) {
                            missingId = R.id.tempReachedTitleTextView
                            val tempReachedTitleTextView = ViewBindings.findChildViewById<View>(root, R.id.tempReachedTitleTextView) as TextView?
                            if (tempReachedTitleTextView != null) {
                                missingId = R.id.tempReachedDescriptionTextView
                                // The description view must exist but is only checked; it is not
                                // passed into SheetBinding.
                                if ((ViewBindings.findChildViewById<View>(root, R.id.tempReachedDescriptionTextView) as TextView?) != null) {
                                    binding = SheetBinding(root as ConstraintLayout,
                                        closeCelebrationSheetButton,
                                        largeIconToolbarView,
                                        productImageView,
                                        videoViewOverlay,
                                        celebrationVideoView,
                                        tempReachedTitleTextView,
                                        6)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a check above failed; the resource name of the first missing id is put
        // into the exception text.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy, and the binding?.let blocks
        // then do nothing.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        binding?.let { b ->
            val videoView = b.f_3 as VideoView
            videoView.start()
            videoView.alpha = 0.9f
            videoView.start()
            handler.postDelayed(FragmentAnimationRunnable(this, 1), 500)
        }
    }

    override fun onStop() {
        // Passing null removes every callback and message on this handler, including a 500 ms
        // runnable that has not yet run.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = ViewModelProvider(this)[TempReachedViewModel::class.java]
        binding?.let { b ->
            val toolbar = b.c as LargeIconToolbarView
            // The close icon sends an empty "closeCelebrationSheet" result to the parent fragment
            // manager.
            toolbar.setNavigationIconWithListener(R.drawable.close) {
                parentFragmentManager.setFragmentResult("closeCelebrationSheet", bundleOf())
            }
            // Newlines in the string resource are stripped before it is set as the toolbar title.
            toolbar.setToolbarTitle(resources.getString(R.string.celebration_cooking_reached).replace("\n", ""))
            (b.b as Button).setOnClickListener(CelebrationSheetClickListener(this, 0))
            // The image comes from the device cast to SmokerDevice; a null device or product makes
            // the safe-call chain pass null to load.
            Glide.with(requireContext())
                .load((device as SmokerDevice?)?.product?.image)
                .into(b.d as ImageView)
        }
        binding?.let { b ->
            val path = "android.resource://" + requireContext().packageName + "/" + R.raw.smoke_fire
            val videoView = b.f_3 as VideoView
            // AUDIOFOCUS_NONE keeps VideoView from requesting audio focus, so other audio is not
            // interrupted.
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
            videoView.setVideoURI(Uri.parse(path))
            videoView.setOnPreparedListener(LoopingPlayerListener(2))
            (b.b as Button).setOnClickListener(CelebrationSheetClickListener(this, 1))
        }
    }
}
