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

/**
 * Profile screen. The binding exists only between onCreateView and onDestroyView, and every
 * observer below is tied to viewLifecycleOwner so none of them outlives it.
 */
class ProfileFragment : BaseFragment<ProfileViewModel>() {

    /**
     * Set only after every required view was found; cleared in onDestroyView.
     */
    var binding: ProfileBinding? = null
    var adapter: ProfileDevicesAdapter? = null
    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Reset to false by ClearDialogVisible16 and ClearDialogVisible17.
     */
    var dialogVisible: Boolean = false
    var adapterState: List<Int?> = emptyList()

    override fun initViewModel() {
        viewModel = (
            ViewModelProvider(this).get(
                ProfileViewModel::class.java
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558495, container, false)
        // Id of the child view being looked up; reported if it is missing
        var missingId = 2131361918
        // Each lookup is preceded by updating missingId, so a null result leaves the block with
        // the id of exactly that view. Reordering a pair breaks the error message.
        run {
            val view1 = ViewBindings.findChildViewById<View>(view, 2131361918) as ImageView? ?: return@run
            missingId = 2131362068
            val view2 = ViewBindings.findChildViewById<View>(view, 2131362068) as View? ?: return@run
            missingId = 2131362420
            val layout = ViewBindings.findChildViewById<View>(view, 2131362420) as FrameLayout? ?: return@run
            missingId = 2131362464
            val bar = ViewBindings.findChildViewById<View>(view, 2131362464) as ProgressBar? ?: return@run
            missingId = 2131362486
            val button = ViewBindings.findChildViewById<View>(view, 2131362486) as Button? ?: return@run
            missingId = 2131362487
            ViewBindings.findChildViewById<View>(view, 2131362487) as FrameLayout? ?: return@run
            missingId = 2131362488
            val view3 = ViewBindings.findChildViewById<View>(view, 2131362488) as TextView? ?: return@run
            missingId = 2131362489
            val view4 = ViewBindings.findChildViewById<View>(view, 2131362489) as ImageView? ?: return@run
            missingId = 2131362490
            val view5 = ViewBindings.findChildViewById<View>(view, 2131362490) as TextView? ?: return@run
            missingId = 2131362491
            val view6 = ViewBindings.findChildViewById<View>(view, 2131362491) as TextView? ?: return@run
            missingId = 2131362492
            val view7 = ViewBindings.findChildViewById<View>(view, 2131362492) as TextView? ?: return@run
            missingId = 2131362496
            val view8 = ViewBindings.findChildViewById<View>(view, 2131362496) as RecyclerView? ?: return@run
            missingId = 2131362500
            ViewBindings.findChildViewById<View>(view, 2131362500) as TextView? ?: return@run
            missingId = 2131362501
            val view9 = ViewBindings.findChildViewById<View>(view, 2131362501) as ImageView? ?: return@run
            missingId = 2131362502
            val layout1 = ViewBindings.findChildViewById<View>(view, 2131362502) as FrameLayout? ?: return@run
            missingId = 2131362504
            val view10 = ViewBindings.findChildViewById<View>(view, 2131362504) as TextView? ?: return@run
            missingId = 2131362505
            val view11 = ViewBindings.findChildViewById<View>(view, 2131362505) as TextView? ?: return@run
            missingId = 2131362506
            ViewBindings.findChildViewById<View>(view, 2131362506) as TextView? ?: return@run
            missingId = 2131362507
            val layout2 = ViewBindings.findChildViewById<View>(view, 2131362507) as LinearLayout? ?: return@run
            missingId = 2131362508
            val view12 = ViewBindings.findChildViewById<View>(view, 2131362508) as TextView? ?: return@run
            missingId = 2131362509
            val view13 = ViewBindings.findChildViewById<View>(view, 2131362509) as TextView? ?: return@run
            missingId = 2131362510
            val view14 = ViewBindings.findChildViewById<View>(view, 2131362510) as View? ?: return@run
            missingId = 2131362511
            ViewBindings.findChildViewById<View>(view, 2131362511) as TextView? ?: return@run
            missingId = 2131362512
            val layout3 = ViewBindings.findChildViewById<View>(view, 2131362512) as LinearLayout? ?: return@run
            missingId = 2131362513
            val view15 = ViewBindings.findChildViewById<View>(view, 2131362513) as TextView? ?: return@run
            missingId = 2131362514
            val view16 = ViewBindings.findChildViewById<View>(view, 2131362514) as ImageView? ?: return@run
            missingId = 2131362515
            val view17 = ViewBindings.findChildViewById<View>(view, 2131362515) as SettingsItemView? ?: return@run
            missingId = 2131362516
            ViewBindings.findChildViewById<View>(view, 2131362516) as TextView? ?: return@run
            missingId = 2131362522
            val layout4 = ViewBindings.findChildViewById<View>(view, 2131362522) as FrameLayout? ?: return@run
            // Assumes the inflated root is a ConstraintLayout; any other root throws
            // ClassCastException.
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
            // Only reached when all lookups succeeded; any early return falls through to the throw
            // below.
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed hierarchy is not retained.
        this.binding = null
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so returning to this screen logs the event again.
        viewModel.logEvent("profile_view", analyticsTarget = AnalyticsTarget.GA)

        val activity = requireActivity()
        val navController = activity.findNavController(R.id.nav_host_fragment)
        // Non-null here because onCreateView either set it or threw. The local copy is what the
        // observers capture.
        val binding = binding!!

        viewModel.syncing.observe(viewLifecycleOwner) {
            (binding.initials as TextView).text = it.initials.uppercase()
            (binding.fullName as TextView).text = it.fullName
        }

        viewModel.feedbackRequested.observe(viewLifecycleOwner) {
            if (it) {
                (binding.overlay as FrameLayout).visibility = View.VISIBLE
                // The overlay shown here stays visible until the closeProfileSheet callback below
                // hides it.
                requireActivity().supportFragmentManager
                    .setFragmentResult("openFeedbackSheet", bundleOf())
            }
        }

        requireActivity().supportFragmentManager
            .setFragmentResultListener("closeProfileSheet", viewLifecycleOwner) { _, _ ->
                (binding.overlay as FrameLayout).visibility = View.GONE
            }

        (binding.overlay as FrameLayout).setOnTouchListener { _, _ -> true }

        viewModel.versionName.observe(viewLifecycleOwner) {
            (binding.appVersionText as TextView).text = "${resources.getString(2132017694)} $it"
        }

        (binding.devicesList as RecyclerView).layoutManager = object : LinearLayoutManager(context) {
            // The list never scrolls by itself; it shows all rows at full height.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Both callbacks cast to SmokerDevice, so any other Device type throws. A device without a
        // Bluetooth capability, or with a null address, is ignored.
        adapter = ProfileDevicesAdapter(
            { device: Device ->
                val capabilities = (device as SmokerDevice).capabilities
                // Only the first Bluetooth capability is used when several exist.
                val bluetooth = capabilities.toMutableList()
                    .filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()
                bluetooth?.address?.let { address ->
                    val bundle = Bundle()
                    bundle.putString("address", address)
                    navController.navigate(2131361861, bundle, null)
                }
            },
            { device: Device ->
                val capabilities = (device as SmokerDevice).capabilities
                val bluetooth = capabilities.toMutableList()
                    .filterIsInstance<BluetoothCommunicationCapability>()
                    .firstOrNull()
                bluetooth?.macAddress?.let { deviceId ->
                    val currentContext = context
                    // The fragment may already be detached when the callback fires; then no dialog
                    // is shown.
                    if (currentContext != null) {
                        DialogUtils.showAlertDialog(
                            currentContext, resources.getString(2132017304), null,
                            resources.getString(2132017314), resources.getString(2132017204),
                            RemoveDeviceDialogListener(this, deviceId)
                        )
                    }
                }
            },
        )
        (binding.devicesList as RecyclerView).adapter = adapter

        itemTouchHelper = ItemTouchHelper(ProfileRecyclerState(this))

        viewModel.devices.observe(viewLifecycleOwner) { devices ->
            adapter?.devices = devices
            // The whole list is rebound, and adapterState is captured only after that.
            adapter?.notifyDataSetChanged()
            adapter?.let { adapterState = it.currentOrdering() }
            // An empty device list hides the container.
            val hasDevices = devices.isNotEmpty()
            (binding.devicesContainer as FrameLayout).isVisible = hasDevices
        }

        viewModel.brand.observe(viewLifecycleOwner) {

            it?.rateApp?.let { rateApp -> viewModel.checkRateApp(rateApp) }

            val loader = it?.loadingGif
            // A null or empty gif URL falls back to the progress bar; otherwise the gif goes into
            // the image view.
            if (loader.isNullOrEmpty()) {
                (binding.progressBar as ProgressBar).visibility = View.VISIBLE
            } else {
                Glide.with(requireContext()).asGif().load(it?.loadingGif).into(binding.loadingImage as ImageView)
                (binding.loadingImage as ImageView).visibility = View.VISIBLE
            }

            it?.supportPage?.let { url ->
                (binding.supportItem as SettingsItemView).setOnClickListener(ProfileClickListener(this, url, 2))
            }

            it?.advertisement?.let { ad ->
                val image = ad.image
                // Without an image the image view keeps its previous content, while the text and
                // action are still updated.
                if (!image.isNullOrEmpty()) {
                    // Glide applies transforms in order, so the corners are rounded on the already
                    // cropped image.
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
            // A false value only hides t; u and x keep whatever state they last had.
            if (it) {
                (binding.cookCount as TextView).visibility = View.GONE
                (binding.cookLoading as FrameLayout).visibility = View.VISIBLE
            }
        }

        (binding.cookSummaryRow as LinearLayout).setOnClickListener(NavigationClickListener(this, 0))

        viewModel.error2.observe(viewLifecycleOwner) {
            (binding.cookCount as TextView).visibility = View.VISIBLE
            (binding.cookLoading as FrameLayout).visibility = View.GONE

            (binding.cookCount as TextView).text = it.size.toString()
            // For an empty list the calendar keeps the current time, so the current year is shown.
            val lastTime = Calendar.getInstance()
            if (it.isNotEmpty()) {
                // start is multiplied into milliseconds, e.g. 60 becomes 60000. Only the last
                // entry's time is used, so the list order decides which year appears.
                lastTime.timeInMillis = it.last().start * 1000
            }
            (binding.cookSummaryYear as TextView).visibility = View.VISIBLE
            (binding.cookSummaryYear as TextView).text = String.format(
                getString(2132017248),
                lastTime.get(Calendar.YEAR)
            )
        }

        viewModel.savedRecipesCount.observe(viewLifecycleOwner) {
            (binding.savedRecipesCount as TextView).text = it.toString()
            (binding.savedRecipesRow as LinearLayout).setOnClickListener(ProfileClickListener(it, this, 1))
        }

        (binding.addDeviceIcon as ImageView).setOnClickListener(NavigationClickListener(this, 1))

        (binding.myInfoText as TextView).setOnClickListener(ProfileClickListener(this, navController, 0))

        // The label enters reordering (it hides and the done icon shows); the icon leaves it and saves
        (binding.reorderIcon as ImageView).setOnClickListener(ViewHolderClickListener(this, binding, 1))

        (binding.reorderLabel as TextView).setOnClickListener(ViewHolderClickListener(this, binding, 0))

        // The loading flag is set before the three loads start.
        viewModel.setLoading(true)
        viewModel.loadDevices()
        viewModel.getSavedRecipes()
        viewModel.getUserName()

        // Shows the installed app version
        val versionViewModel = viewModel
        val application: MasterbuiltApplication = AppGlobals.application
        // Version text comes from the running package's own PackageInfo.
        val packageInfo: PackageInfo = AppContext.context().packageManager.getPackageInfo(AppContext.context().packageName, 1)
        versionViewModel.versionName.value = packageInfo.versionName
    }
}
