/*
 * Builds and runs the profile screen. onCreateView inflates the layout, finds each required child
 * view and packs them into a ProfileBinding. onViewCreated then connects that binding to
 * ProfileViewModel: each LiveData observer copies one piece of state into the views, and click
 * listeners pass actions to separate listener classes that receive this fragment. The binding and
 * adapter live in fields only between onCreateView and onDestroyView, so onViewCreated needs
 * onCreateView to have set binding first. Once every observer and listener is attached,
 * onViewCreated starts the view model's loads and publishes the installed version name.
 */
package com.mb.android.profile

import androidx.viewbinding.ViewBindings
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.mb.android.R
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.measurement.internal.AppContext
import com.mb.android.MasterbuiltApplication
import com.mb.android.base.BaseFragment
import com.mb.android.ui.common.DialogUtils
import com.mb.android.ui.common.SettingsItemView
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.internalElements.SmokerDevice
import app.util2.DimensionUtils
import java.util.Calendar

class ProfileFragment : BaseFragment<ProfileViewModel>() {

    /**
     * Holds views only while the fragment's view exists; it is set in onCreateView and cleared in
     * onDestroyView.
     */
    var binding: ProfileBinding? = null
    var adapter: ProfileDevicesAdapter? = null
    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Cleared to false by the ClearDialogVisible callbacks.
     */
    var dialogVisible: Boolean = false
    /**
     * Snapshot of the adapter's currentOrdering, taken after every device list update.
     */
    var adapterState: List<Int?> = emptyList()

    /**
     * Uses a ViewModelProvider scoped to this fragment, so the same ProfileViewModel instance
     * survives view recreation within that scope.
     */
    override fun initViewModel() {
        viewModel = (
            ViewModelProvider(this).get(
                ProfileViewModel::class.java
            )
        )
    }

    /**
     * Each lookup first records its id in missingId, and a failed lookup leaves the run block
     * early. Only when every view is found does the method return the root. If no view is found,
     * the exception names the view that failed. For example, if profileOverlay is absent,
     * missingId still holds R.id.profileOverlay, and the message reports that resource's name.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        // Id of the child view being looked up; reported if it is missing
        var missingId = R.id.profileLoadingImage
        run {
            val view1 = ViewBindings.findChildViewById<View>(view, R.id.profileLoadingImage) as ImageView? ?: return@run
            missingId = R.id.profileDivider
            val view2 = ViewBindings.findChildViewById<View>(view, R.id.profileDivider) as View? ?: return@run
            missingId = R.id.profileOverlay
            val layout = ViewBindings.findChildViewById<View>(view, R.id.profileOverlay) as FrameLayout? ?: return@run
            missingId = R.id.profileProgressBar
            val bar = ViewBindings.findChildViewById<View>(view, R.id.profileProgressBar) as ProgressBar? ?: return@run
            missingId = R.id.profileAdButton
            val button = ViewBindings.findChildViewById<View>(view, R.id.profileAdButton) as Button? ?: return@run
            missingId = R.id.profileAdCard
            // Looked up only to require that the view exists; the result is not kept in the
            // binding.
            ViewBindings.findChildViewById<View>(view, R.id.profileAdCard) as FrameLayout? ?: return@run
            missingId = R.id.profileAdMessage
            val view3 = ViewBindings.findChildViewById<View>(view, R.id.profileAdMessage) as TextView? ?: return@run
            missingId = R.id.profileAdImage
            val view4 = ViewBindings.findChildViewById<View>(view, R.id.profileAdImage) as ImageView? ?: return@run
            missingId = R.id.profileMyInfoText
            val view5 = ViewBindings.findChildViewById<View>(view, R.id.profileMyInfoText) as TextView? ?: return@run
            missingId = R.id.profileAppVersion
            val view6 = ViewBindings.findChildViewById<View>(view, R.id.profileAppVersion) as TextView? ?: return@run
            missingId = R.id.profileCookSummaryYear
            val view7 = ViewBindings.findChildViewById<View>(view, R.id.profileCookSummaryYear) as TextView? ?: return@run
            missingId = R.id.profileDevicesList
            val view8 = ViewBindings.findChildViewById<View>(view, R.id.profileDevicesList) as RecyclerView? ?: return@run
            missingId = R.id.profileDevicesLabel
            ViewBindings.findChildViewById<View>(view, R.id.profileDevicesLabel) as TextView? ?: return@run
            missingId = R.id.profileReorderIcon
            val view9 = ViewBindings.findChildViewById<View>(view, R.id.profileReorderIcon) as ImageView? ?: return@run
            missingId = R.id.profileDevicesContainer
            val layout1 = ViewBindings.findChildViewById<View>(view, R.id.profileDevicesContainer) as FrameLayout? ?: return@run
            missingId = R.id.profileInitials
            val view10 = ViewBindings.findChildViewById<View>(view, R.id.profileInitials) as TextView? ?: return@run
            missingId = R.id.profileFullName
            val view11 = ViewBindings.findChildViewById<View>(view, R.id.profileFullName) as TextView? ?: return@run
            missingId = R.id.profileRecipesLabel
            ViewBindings.findChildViewById<View>(view, R.id.profileRecipesLabel) as TextView? ?: return@run
            missingId = R.id.profileSavedRecipesRow
            val layout2 = ViewBindings.findChildViewById<View>(view, R.id.profileSavedRecipesRow) as LinearLayout? ?: return@run
            missingId = R.id.profileSavedRecipesCount
            val view12 = ViewBindings.findChildViewById<View>(view, R.id.profileSavedRecipesCount) as TextView? ?: return@run
            missingId = R.id.profileReorderLabel
            val view13 = ViewBindings.findChildViewById<View>(view, R.id.profileReorderLabel) as TextView? ?: return@run
            missingId = R.id.profileSeparator
            val view14 = ViewBindings.findChildViewById<View>(view, R.id.profileSeparator) as View? ?: return@run
            missingId = R.id.profileCookSummaryLabel
            ViewBindings.findChildViewById<View>(view, R.id.profileCookSummaryLabel) as TextView? ?: return@run
            missingId = R.id.profileCookSummaryRow
            val layout3 = ViewBindings.findChildViewById<View>(view, R.id.profileCookSummaryRow) as LinearLayout? ?: return@run
            missingId = R.id.profileCookCount
            val view15 = ViewBindings.findChildViewById<View>(view, R.id.profileCookCount) as TextView? ?: return@run
            missingId = R.id.profileAddDeviceIcon
            val view16 = ViewBindings.findChildViewById<View>(view, R.id.profileAddDeviceIcon) as ImageView? ?: return@run
            missingId = R.id.profileSupportItem
            val view17 = ViewBindings.findChildViewById<View>(view, R.id.profileSupportItem) as SettingsItemView? ?: return@run
            missingId = R.id.profileSettingsLabel
            ViewBindings.findChildViewById<View>(view, R.id.profileSettingsLabel) as TextView? ?: return@run
            missingId = R.id.profileCookLoading
            val layout4 = ViewBindings.findChildViewById<View>(view, R.id.profileCookLoading) as FrameLayout? ?: return@run
            // The root view must be a ConstraintLayout; any other root type makes this cast throw.
            val root = view as ConstraintLayout
            this.binding = ProfileBinding(
                root,
                view1, view2, layout, bar, button,
                view3, view4, view5, view6, view7,
                view8, view9, layout1, view10, view11,
                layout2, view12, view13, view14,
                layout3, view15, view16, view17,
                layout4
            )
            return root
        }
        // Reached only through an early return@run, with missingId pointing at the first absent
        // view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding and adapter stops the fragment from holding views after they are
        // destroyed; binding stays null until the next onCreateView.
        this.binding = null
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the screen view to the GA analytics target each time the view is created.
        viewModel.logEvent("profile_view", analyticsTarget = AnalyticsTarget.GA)

        val activity = requireActivity()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        // Non-null is assumed because onCreateView either stored a binding or threw.
        val binding = binding!!

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
        // again on recreation.
        viewModel.syncing.observe(viewLifecycleOwner) {
            (binding.initials as TextView).text = it.initials.uppercase()
            (binding.fullName as TextView).text = it.fullName
        }

        viewModel.feedbackRequested.observe(viewLifecycleOwner) {
            // Only a true value shows the overlay and asks the host activity to open the feedback
            // sheet; false is ignored.
            if (it) {
                (binding.overlay as FrameLayout).visibility = View.VISIBLE
                requireActivity().supportFragmentManager
                    .setFragmentResult("openFeedbackSheet", bundleOf())
            }
        }

        // The overlay stays visible until the activity's fragment manager delivers a
        // closeProfileSheet result.
        requireActivity().supportFragmentManager
            .setFragmentResultListener("closeProfileSheet", viewLifecycleOwner) { _, _ ->
                (binding.overlay as FrameLayout).visibility = View.GONE
            }

        (binding.overlay as FrameLayout).setOnTouchListener { _, _ -> true }

        viewModel.versionName.observe(viewLifecycleOwner) {
            (binding.appVersionText as TextView).text = "${resources.getString(R.string.app_version)} $it"
        }

        (binding.devicesList as RecyclerView).layoutManager = object : LinearLayoutManager(context) {
            // Vertical scrolling is turned off, so the device list never scrolls by itself.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Both callbacks cast to SmokerDevice, so any other Device type throws. A device without a
        // Bluetooth capability, or with a null address, is ignored.
        adapter = ProfileDevicesAdapter(
            { device: Device ->
                val capabilities = (device as SmokerDevice).capabilities
                // Only the first BluetoothCommunicationCapability counts; if there is none, the
                // chain yields null and nothing happens.
                val bluetooth = capabilities.toMutableList()
                    .filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()
                // The remote screen receives the Bluetooth address under the "address" key.
                bluetooth?.address?.let { address ->
                    val bundle = Bundle()
                    bundle.putString("address", address)
                    navController.navigate(R.id.action_menuFragment_to_remoteFragment, bundle, null)
                }
            },
            { device: Device ->
                val capabilities = (device as SmokerDevice).capabilities
                val bluetooth = capabilities.toMutableList()
                    .filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()
                // Removal is keyed by macAddress rather than address, and the dialog opens only
                // while the fragment still has a context.
                bluetooth?.macAddress?.let { deviceId ->
                    val currentContext = context
                    if (currentContext != null) {
                        // The listener receives the fragment and the MAC address, so confirming
                        // the dialog can act on that device.
                        DialogUtils.showAlertDialog(
                            currentContext, resources.getString(R.string.remove_device_title), null,
                            resources.getString(R.string.remove_device), resources.getString(R.string.remove_device_cancel),
                            RemoveDeviceDialogListener(this, deviceId)
                        )
                    }
                }
            },
        )
        (binding.devicesList as RecyclerView).adapter = adapter

        // The touch helper gets a ProfileRecyclerState built around this fragment and is kept in
        // the itemTouchHelper field.
        itemTouchHelper = ItemTouchHelper(ProfileRecyclerState(this))

        viewModel.devices.observe(viewLifecycleOwner) { devices ->
            adapter?.devices = devices
            // Rebinds every row, because the whole list was replaced.
            adapter?.notifyDataSetChanged()
            // Taken after the new list is set, so adapterState matches the order now shown.
            adapter?.let { adapterState = it.currentOrdering() }
            // An empty list hides the whole devices container.
            val hasDevices = devices.isNotEmpty()
            (binding.devicesContainer as FrameLayout).isVisible = hasDevices
        }

        viewModel.brand.observe(viewLifecycleOwner) {

            // A null brand skips every step below through the safe calls.
            it?.rateApp?.let { rateApp -> viewModel.checkRateApp(rateApp) }

            val loader = it?.loadingGif
            // A null brand, a null loading GIF or an empty one all fall back to the plain progress
            // bar.
            if (loader.isNullOrEmpty()) {
                (binding.progressBar as ProgressBar).visibility = View.VISIBLE
            } else {
                Glide.with(requireContext()).asGif().load(it?.loadingGif).into(binding.loadingImage as ImageView)
                (binding.loadingImage as ImageView).visibility = View.VISIBLE
            }

            // The support row becomes clickable only when the brand supplies a support page.
            it?.supportPage?.let { url ->
                (binding.supportItem as SettingsItemView).setOnClickListener(ProfileClickListener(this, url, 2))
            }

            it?.advertisement?.let { ad ->
                val image = ad.image
                // Without an image, the ad still gets its message, button text and click action;
                // only the picture load is skipped.
                if (!image.isNullOrEmpty()) {
                    // The transforms run in order: the image is center-cropped first, then its
                    // corners are rounded with an 8 dp radius converted to pixels.
                    val options = RequestOptions().transform(CenterCrop(), RoundedCorners(DimensionUtils.dpToPx(8f)))
                    Glide.with(requireContext()).load(ad.image).apply(options).into(binding.adImage as ImageView)
                }
                (binding.adMessage as TextView).text = ad.message
                (binding.adButton as Button).text = ad.action
                (binding.adButton as Button).setOnClickListener(ProfileClickListener(ad, this, 3))
            }
        }

        viewModel.ordering.observe(viewLifecycleOwner) {
            (binding.cookSummaryRow as LinearLayout).isVisible = it
            // While ordering is true, the cook count is replaced by a loading view until error2
            // emits.
            if (it) {
                (binding.cookCount as TextView).visibility = View.GONE
                (binding.cookLoading as FrameLayout).visibility = View.VISIBLE
            }
        }

        (binding.cookSummaryRow as LinearLayout).setOnClickListener(NavigationClickListener(this, 0))

        // Each emission swaps the loading view back to the count, which is the list size; for
        // example, 12 entries show "12".
        viewModel.error2.observe(viewLifecycleOwner) {
            (binding.cookCount as TextView).visibility = View.VISIBLE
            (binding.cookLoading as FrameLayout).visibility = View.GONE

            (binding.cookCount as TextView).text = it.size.toString()
            // Defaults to now, so an empty list shows the current year.
            val lastTime = Calendar.getInstance()
            if (it.isNotEmpty()) {
                // The last entry's start is multiplied by 1000, so it is treated as seconds and
                // set as milliseconds.
                lastTime.timeInMillis = it.last().start * 1000
            }
            (binding.cookSummaryYear as TextView).visibility = View.VISIBLE
            (binding.cookSummaryYear as TextView).text = String.format(
                getString(R.string.cook_summary_year),
                lastTime.get(Calendar.YEAR)
            )
        }

        // The click listener is rebuilt on each emission so it carries the latest count.
        viewModel.savedRecipesCount.observe(viewLifecycleOwner) {
            (binding.savedRecipesCount as TextView).text = it.toString()
            (binding.savedRecipesRow as LinearLayout).setOnClickListener(ProfileClickListener(it, this, 1))
        }

        (binding.addDeviceIcon as ImageView).setOnClickListener(NavigationClickListener(this, 1))

        (binding.myInfoText as TextView).setOnClickListener(ProfileClickListener(this, navController, 0))

        // The label enters reordering (it hides and the done icon shows); the icon leaves it and saves
        (binding.reorderIcon as ImageView).setOnClickListener(ViewHolderClickListener(this, binding, 1))

        (binding.reorderLabel as TextView).setOnClickListener(ViewHolderClickListener(this, binding, 0))

        // Loading is flagged, and the loads start only after every observer and listener above is
        // attached.
        viewModel.setLoading(true)
        viewModel.loadDevices()
        viewModel.getSavedRecipes()
        viewModel.getUserName()

        // Shows the installed app version
        val versionViewModel = viewModel
        val application: MasterbuiltApplication = AppGlobals.application
        // Reads the installed package's info from the shared application context.
        val packageInfo: PackageInfo = AppContext.context().packageManager.getPackageInfo(AppContext.context().packageName, 1)
        // Setting the value directly triggers the versionName observer, which writes the version
        // label.
        versionViewModel.versionName.value = packageInfo.versionName
    }
}
