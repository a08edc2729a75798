/*
 * Drives a three-page firmware-update sheet: page one offers the update with the device image and
 * bulleted release notes, page two is shown while the update runs, and page three ends it. Every
 * page change goes through showPage, which toggles the three containers and the toolbar and, for
 * page two, arms a main-thread timeout that jumps to page three. The view model's navigation
 * result chooses page one or two and starts the update on success, while a
 * "firmwareUpdateComplete" fragment result ends page two early and cancels that timeout. The sheet
 * reaches its parent only through fragment results.
 */
package com.mb.android.firmware

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.android.databinding.FragmentFirmwareUpdateAvailableBinding as UpdateAvailableBinding

class UpdateAvailableFragment :
    BaseFragment<FirmwareViewModel>() {
    override fun initViewModel() {
        // Scoped to this fragment through ViewModelProvider(this), so the instance lives as long
        // as this fragment, not its parent.
        viewModel = ViewModelProvider(this)[FirmwareViewModel::class.java]
    }

    /**
     * Non-null only between onCreateView and onDestroyView; code that may run outside that window
     * copies it to a local or returns when it is null.
     */
    private var binding: UpdateAvailableBinding? = null
    /**
     * Kept so closeSheet and onStart can detach the handler they registered.
     */
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Read by the back handler to decide whether a back press may close the sheet.
     */
    private var currentPage = UpdateAvailablePage.PAGE_ONE
    /**
     * Main-looper handler that holds only the page-two timeout; its posts are cleared in
     * onDestroyView and when the update completes.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Asks the parent to close the sheet with an empty "closeFirmwareSheet" result, then removes
     * the back callback so later presses fall through to the activity's other handlers.
     */
    fun closeSheet() {

        parentFragmentManager.setFragmentResult(
            "closeFirmwareSheet", bundleOf()
        )
        backPressedCallback?.remove()
    }

    fun showPage(page: UpdateAvailablePage) {
        // Calls from the delayed post or a late result after detach or view teardown are ignored
        // here.
        if (!isAdded) return
        val binding = binding ?: return
        currentPage = page

        // Exactly one container ends up VISIBLE; INVISIBLE still reserves layout space for the
        // hidden ones.
        binding.containerOne.visibility = if (page == UpdateAvailablePage.PAGE_ONE) View.VISIBLE else View.INVISIBLE
        binding.containerTwo.visibility = if (page == UpdateAvailablePage.PAGE_TWO) View.VISIBLE else View.INVISIBLE
        binding.containerThree.visibility = if (page == UpdateAvailablePage.PAGE_THREE) View.VISIBLE else View.INVISIBLE
        // Hiding the toolbar on page two also hides its close arrow while the update runs.
        binding.updateToolbar.visibility = if (page == UpdateAvailablePage.PAGE_TWO) View.INVISIBLE else View.VISIBLE

        // 6 * 60 * 1000 = 360000 ms; when it fires, the parent is told to close and the page moves
        // to three, unless the handler was cleared first.
        if (page == UpdateAvailablePage.PAGE_TWO) {
            // Six minutes
            handler.postDelayed({
                    parentFragmentManager.setFragmentResult(
                        "closeFirmwareSheet", bundleOf()
                    )
                    showPage(UpdateAvailablePage.PAGE_THREE)
            }, 6 * 60 * 1000L)
        }
    }

    /**
     * Pages in display order: offer, in progress, finished.
     */
    enum class UpdateAvailablePage {
        PAGE_ONE,
        PAGE_TWO,
        PAGE_THREE
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = UpdateAvailableBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending timeout so it cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null)
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Removing the previous callback first keeps a single handler registered across repeated
        // starts; tying it to viewLifecycleOwner also removes it when the view is destroyed.
        backPressedCallback?.remove()
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            // On page two the callback still consumes the press without acting, so back does
            // nothing while the update runs.
            if (currentPage != UpdateAvailablePage.PAGE_TWO) {
                closeSheet()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        viewModel.logEvent("firmware_view", analyticsTarget = AnalyticsTarget.GA)

        // The stored value is cast to SmokerDevice; a value of another type throws
        // ClassCastException.
        arguments?.get("deviceArgs")?.let { deviceArgs ->
            val device = deviceArgs as SmokerDevice
            Glide.with(requireContext())
                .load(device.product?.image)
                .into(binding.imgSmoker)
            device.product?.firmware?.releaseNotes?.let { notes ->
                binding.txtReleaseNotes.text = notes.joinToString("\n\n\u2022 ", "\u2022 ")
            }
        }
        val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
        val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down)

        binding.updateToolbar.setNavigationIconWithListener(R.drawable.ic_arrow_down) {
            closeSheet()
        }

        binding.btnUpdateFirmware.setOnClickListener(ViewUpdateClickListener(this, binding, slideUp, slideDown))

        binding.btnLater.setOnClickListener(UpdateLaterClickListener(this, 0))
        binding.btnOk.setOnClickListener(UpdateLaterClickListener(this, 1))
        // A non-empty loadingGif is shown as an animated gif; a null brand or an empty gif shows
        // the progress bar instead.
        viewModel.brand.observe(viewLifecycleOwner) { brand ->
            val loadingGif = brand?.loadingGif
            if (!loadingGif.isNullOrEmpty()) {
                Glide.with(requireContext()).asGif().load(brand?.loadingGif).into(binding.loadingGifView)
                binding.loadingGifView.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }
        }
        // On success the page switches to two, which arms the timeout, and the parent gets
        // "updateFirmwareClicked" before startUpdate is called; on failure the sheet returns to
        // page one.
        viewModel.navigation.observe(viewLifecycleOwner) { isSuccess ->
            this.binding!!
            if (isSuccess) {
                showPage(UpdateAvailablePage.PAGE_TWO)
                parentFragmentManager.setFragmentResult(
                    "updateFirmwareClicked", bundleOf()
                )
                viewModel.startUpdate()
            } else {
                showPage(UpdateAvailablePage.PAGE_ONE)
            }
        }

        arguments?.get("address")?.let { mac ->
            viewModel.checkHasAutomaticFirmwareUpdates(mac as String)
        }

        // Tells the parent the sheet is ready.
        parentFragmentManager.setFragmentResult("updateFirmwareLoaded", bundleOf())
        // Clearing the handler after showing page three drops the 360000 ms post, so it cannot
        // later send "closeFirmwareSheet" or reshow page three.
        setFragmentResultListener("firmwareUpdateComplete") { _, _ ->
            showPage(UpdateAvailablePage.PAGE_THREE)
            handler.removeCallbacksAndMessages(null)
        }
    }
}
