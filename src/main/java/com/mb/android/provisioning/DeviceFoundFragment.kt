/*
 * Shows the device found screen. It resets window flags and system bar colours, plays a looping
 * raw video, animates a half ring, and loads the product image whenever DeviceFoundViewModel
 * publishes a device. The cancel icon asks the view model to disconnect Bluetooth, then leaves the
 * navigation graph. videoView lives only between onViewCreated and onDestroyView, and onStart
 * resumes its playback.
 */
package com.mb.android.provisioning

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.VideoView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.ui.common.ToolbarView
import com.mb.android.utils.Utils
import com.mb.domain.entities.device.internalElements.SmokerDevice
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus

class DeviceFoundFragment : BaseFragment<DeviceFoundViewModel>() {

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it never outlives the view it belongs
     * to.
     */
    private var videoView: VideoView? = null

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[DeviceFoundViewModel::class.java]
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val activity = requireActivity()

        //FLAG_TRANSLUCENT_STATUS must be cleared before setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        Utils().setWindowFlag(activity, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, false)
        Utils().setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        Utils().setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false)
        Utils().setWindowFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN, false)
        Utils().setWindowFlag(activity, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, true)

        // Replaces all system UI flags with just sticky immersive and a light navigation bar,
        // clearing any others an earlier screen set.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        activity.window.statusBarColor = activity.resources.getColor(R.color.white_smoke, null)
        activity.window.navigationBarColor = activity.resources.getColor(android.R.color.black, null)

        return inflater.inflate(R.layout.fragment_device_found, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so a destroyed view is not kept by the fragment, which can outlive
        // its view.
        videoView = null
    }

    override fun onStart() {
        super.onStart()
        // On first display onViewCreated has already run, so playback starts here. After the view
        // is destroyed this does nothing.
        videoView?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbarView = view.findViewById<ToolbarView>(R.id.toolbar)
        toolbarView?.apply {
            visibility = View.VISIBLE
            title = ""
            setNavigationIcon(R.drawable.selector_cancel) {
                val model = viewModel
                // The disconnect runs in the view model scope with a handler that ignores every
                // exception, so a failed disconnect never stops the pop below.
                model.bleDisconnector(
                    model.viewModelScope + CoroutineExceptionHandler { _, _ -> },
                    Unit,
                    DisconnectBleDeviceCallback
                )
                findNavController().popBackStack(R.id.main_graph_navigation, true)
            }
        }

        // Builds an android.resource URI from the package name and the raw resource id, which
        // VideoView can open.
        val uri = Uri.parse("android.resource://" + requireContext().packageName + "/" + R.raw.device_found_v)
        val imgView = view.findViewById<ImageView>(R.id.mb_well)
        videoView = view.findViewById(R.id.video2)
        videoView?.setVideoURI(uri)
        // Looping is set only once the player is prepared, since the MediaPlayer is only available
        // in this callback.
        videoView?.setOnPreparedListener {
            it.isLooping = true
        }
        val ring = view.findViewById<View>(R.id.half_ring)
        ring?.visibility = View.INVISIBLE
        val anim = AnimationUtils.loadAnimation(context, R.anim.half_scale_leftmidright)
        ring?.startAnimation(anim)

        view.findViewById<Button>(R.id.button)?.setOnClickListener {
            findNavController().navigate(R.id.action_spotterFragment_to_remoteFragment)
        }

        // Observed with viewLifecycleOwner so updates stop when the view is destroyed. The cast
        // fails for any device that is not a SmokerDevice.
        viewModel.deviceLiveData.observe(viewLifecycleOwner) { deviceCallback ->
            val product = (deviceCallback as SmokerDevice).product
            // imgView!! throws if the layout has no R.id.mb_well.
            Glide
                .with(requireContext())
                .load(product?.image)
                .into(imgView!!)
        }
    }
}
