/*
 * Drives the remote-control screen for the one grill whose address arrives in the navigation
 * arguments. Nearly every view change comes from the view model's LiveData streams, each observed
 * against viewLifecycleOwner. Many of those observers clear viewModel.currentSession and then call
 * resetDisplayValues to put the placeholder state back. Clicks and bottom-sheet results are handed
 * to small listener classes, and the chart helpers set MPAndroidChart axis bounds and a dashed
 * target line. The call order matters: onCreate reads the address, onViewCreated wires everything,
 * onStart and onStop attach and detach the device observer, and onDestroyView cancels posted work
 * before it drops every view reference.
 */
package com.mb.android.remote

import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.mb.android.R
import com.mb.android.base.BaseViewModelFragment
import com.mb.android.base.DialogDismissListener
import com.mb.android.provisioning.LoopingPlayerListener
import com.mb.android.profile.ProfileTouchListener
import com.mb.android.ui.common.BottomSheetLayout
import com.mb.android.ui.common.DialogUtils
import com.mb.android.ui.common.ToolbarClickListener
import com.mb.android.ui.common.ValueListener
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.capabilities.DoorCapability
import com.mb.domain.entities.device.internalElements.capabilities.FanCapability
import com.mb.domain.entities.device.internalElements.temperature.FahrenheitTemperature
import androidx.recyclerview.widget.TemperatureControl
import com.mb.domain.notifier.NotifierType
import app.ui.session.SessionGraphBinding
import app.log.LogRouter

/**
 * The view model is a RemoteViewModel2 created in initViewModel. The fragment registers itself as
 * a ValueListener on the bottom sheet, but its onBottomSheetSlide callback does nothing.
 */
class RemoteFragment : BaseViewModelFragment<RemoteViewModel2>(), ValueListener {

    /* ================= ARGS ================= */

    val navArgs by navArgs<RemoteFragmentArgs>()

    /* ================= STATE ================= */

    private var isConnected = false
    /**
     * Copied into bottomSheet.swipeable. The disconnect path sets it back to false.
     */
    var enableSwipeRefresh = false
    /**
     * Stays empty until onCreate copies it from navArgs. Both onStart (observeActiveDevice) and
     * the permission callback (loadFromCacheAndConnectToDevice) pass it on, so it must be set
     * before either one runs.
     */
    var address: String = ""

    /* ================= VIEW ================= */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view binding never outlives the
     * fragment's view.
     */
    private var _binding: SessionGraphBinding? = null
    /**
     * The `!!` throws a NullPointerException outside the onCreateView–onDestroyView window, so any
     * callback that uses binding must be tied to the view lifecycle or be cancelled in
     * onDestroyView.
     */
    val binding get() = _binding!!
    /**
     * Looked up in onViewCreated and set to null in onDestroyView. It is null if the layout has no
     * view with that id.
     */
    var loadingOverlay: FrameLayout? = null
    /**
     * The connectionFailed observer writes progress through `!!`, so the layout must contain this
     * id.
     */
    var progressBar: ProgressBar? = null

    /**
     * Looked up in onViewCreated. It starts out not swipeable, and only the disconnect path
     * changes swipeable after that.
     */
    var bottomSheet: BottomSheetLayout? = null
    private var sheetListener: DeviceRemoteState? = null

    var isSheetShowing = false
    var isSheetCollapsed = true
    var sheetOpen = false
    var isRightPillCleared = false
    var isOnScreen = true
    var isCookStarted = false
    var firmwareUpdatePending = false
    var deepLinkHandled = false
    var introPlayed = false
    var loading = false
    /**
     * Read by the "elapsedTime" command. Unless its control is Control.On, that command is
     * ignored; otherwise its main temperature's current value becomes the status text.
     */
    var lastState: DeviceRemoteState? = null
    private var isFeedbackShown = false

    /** Door, main temperature control and unit of the current grill, read by the remote's click listeners. */
    val smokerState: SmokerState?
        get() = (viewModel.currentDevice as SmokerDevice?)?.let { device ->
            val fan = device.capabilities.filterIsInstance<FanCapability>().firstOrNull()
            // Returns null when there is no current device. The door flag is true only when the
            // first DoorCapability has control Control.On, and a device with no door capability
            // reads as false. The temperature control is built from the first FanCapability:
            // current and target pass through toInt(), and min and max are copied as they are. It
            // is null when no fan capability exists. The last flag is true only for a
            // FahrenheitTemperature unit.
            SmokerState(
                device.capabilities.filterIsInstance<DoorCapability>().firstOrNull()?.control == Control.On,
                fan?.let { TemperatureControl().apply { current = it.temperature.toInt(); target = it.setTemperature.toInt(); minimum = it.temperatureRangeMin; maximum = it.temperatureRangeMax } },
                device.temperatureUnit is FahrenheitTemperature
            )
        }


    /* ================= VIEW MODEL ================= */

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes but goes away when the fragment is removed.
        viewModel = ViewModelProvider(this).get(RemoteViewModel2::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate so the address is in place before onStart or any permission result
        // needs it.
        address = navArgs.address
    }
    /* ================= INFLATE ================= */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_remote, container, false)
        // Binds to the already inflated root instead of inflating again, so binding and the
        // returned view are the same hierarchy.
        _binding = SessionGraphBinding.bind(root)
        return root
    }

    /* ================= VIEW CREATED ================= */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so returning to this screen from the back stack logs the
        // event again.
        viewModel.logEvent("remote_view", analyticsTarget = AnalyticsTarget.GA)
        /* ---------- CORE VIEWS ---------- */

        bottomSheet = view.findViewById(R.id.bottomSheet)
        loadingOverlay = view.findViewById(R.id.loadingOverlay)
        progressBar = view.findViewById(R.id.progressBar)

        /* ---------- RIGHT CONTAINER ---------- */

        // Griddle mode routes the tap to the griddle range picker, else to the temperature picker.
        view.findViewById<ViewGroup?>(R.id.rightContainer)?.setOnClickListener(RemoteClickListener(this, 3))

        LogRouter.log(
            "RemoteFragment",
            "connect to: $address, , fragment instance $this"
        )

        /* ---------- DEEP LINK ---------- */

        navArgs.deepLink?.takeIf { it.isNotEmpty() }?.let {
            // A null or empty deep-link argument is skipped. Parsing happens on every view
            // creation while the argument is still present.
            viewModel.parseDeepLink(it)
        }

        /* ---------- UI INIT ---------- */
        with(binding) {

            scrollView.setOnTouchListener(ProfileTouchListener(1))

            // getDimension returns pixels, which is why the size is applied with COMPLEX_UNIT_PX.
            // Passing the value as SP would scale it a second time.
            val outValue = resources.getDimension(R.dimen.textsize12)
            durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, outValue)
            captionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, outValue)

            toolbar.setNavigationIconWithListener(R.drawable.ic_crave_back_button) {
                // Pops this destination off the navigation back stack.
                findNavController().navigateUp()
            }

            // Only the icon is a plus. Taps on its container go to
            // DeviceSettingsNavigationListener, which is wired further down.
            toolbar.rightImage.setImageResource(R.drawable.ic_crave_plus)

            /* No add-device option.
            toolbar.rightContainer.setOnClickListener(ToolbarClickListener({
                handleMenuAdd(
                    "Add Device",
                    "Search for device by IP address or Bluetooth Address (ex: AA:BB:CC:DD:EE:FF)."
                )
            }, 0)) */
            // Power off, open the live cook graph, this grill's cook history, set the temperature.
            actionRow.setOnClickListener(RemoteClickListener(this@RemoteFragment, 4))
            chartContainer.setOnClickListener(RemoteClickListener(this@RemoteFragment, 5))
            badgeIcon.setOnClickListener(RemoteClickListener(this@RemoteFragment, 6))
            // Uses the same code 3 as rightContainer, so tapping the axis unit follows the same
            // picker path as tapping the right container.
            axisUnitText.setOnClickListener(RemoteClickListener(this@RemoteFragment, 3))



            // Hides both axes' labels, the legend and the description, and turns off touch. The
            // empty no-data text keeps a cleared chart blank instead of showing a message.
            with(binding.lineChart) {
                xAxis.isEnabled = false
                axisLeft.isEnabled = false
                axisRight.setDrawLabels(false)
                axisRight.setDrawGridLines(false)
                axisRight.setDrawAxisLine(false)
                description.text = ""
                legend.isEnabled = false
                setNoDataText("")
                setTouchEnabled(false)
            }

            // Commands arrive as plain strings, and any string not listed in the when is ignored.
            viewModel.command.observe(viewLifecycleOwner, Observer {
                when (it) {

                    "waiting" -> {
                        LogRouter.log(
                            "RemoteFragment",
                            "üî´ Waiting"
                        )

                        // Clearing the session first means a later resetDisplayValues call won't
                        // show a finished session's duration.
                        viewModel.currentSession=null
                        binding.statusText.text = "Connecting"
                        binding.subtitleText.text="--"
                        binding.captionText.text="Cooling"
                        binding.bottomCard.visibility=View.INVISIBLE
                        binding.valueText.text="--"

                        binding.footerRow.visibility =View.GONE
                        binding.dotIndicator.visibility=View.GONE
                        binding.liveBadge.visibility=View.GONE
                        binding.userCookInfo.visibility= View.GONE
                        binding.durationAndStatus.clearAnimation()
                    }

                    "connect_failed" -> {
                        // A failed connection is only logged here. The screen reacts to failures
                        // through the connectionFailed observers.
                        LogRouter.log(
                            "RemoteFragment",
                            "‚ö†Ô∏è Connection failed ‚Üí mark connection inactive"
                        )
                    }




                    "elapsedTime" -> {
                        LogRouter.log(
                            "RemoteFragment",
                            "‚ñ∂Ô∏è elapsedTime"
                        )
                        // A null lastState also fails this check, so elapsed-time updates are
                        // dropped until a state with control On has been seen.
                        if (lastState?.control != Control.On) {
                            LogRouter.log(
                                "RemoteFragment",
                                "‚õî elapsedTime blocked by controlAvailable"
                            )
                            // Returns only from this observer lambda, so the caption changes below
                            // are skipped as well.
                            return@Observer
                        }


                        // Shows the current main temperature followed by a fixed suffix.
                        binding.statusText.text =lastState?.mainTemp?.current.toString()+"Ëš"


                        binding.captionText.text="Cooling"
                        binding.captionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize12))
                        binding.captionText.setTextColor(resources.getColor(R.color.gray2, null))
                    }
                    "warm_up" -> {
                        // Only this branch shows the icon, and only resetDisplayValues hides it
                        // again.
                        binding.statusIcon.visibility=View.VISIBLE
                        binding.statusIcon.setImageResource(R.drawable.ic_countdown_temp)
                    }
                }
            })

            viewModel.accessoryModeState.observe(viewLifecycleOwner, Observer { AccessoryModeObserver(this@RemoteFragment)(it) })

            // A finished last session is shown as the idle state, with its duration.
            viewModel.session.observe(viewLifecycleOwner, Observer { session ->
                viewModel.currentSession = session
                // resetDisplayValues reads viewModel.currentSession, so the assignment above has
                // to come first for the finished-session duration to appear.
                if (session != null && !session.isActive()) resetDisplayValues()
            })

            // Each grill update repeats the state; only a change resets the screen.
            viewModel.connectionState.distinctUntilChanged().observe(
                viewLifecycleOwner,
                Observer {state ->
                    RemoteFragmentOnViewCreatedLambda20(this@RemoteFragment)(state)
                    // Because of distinctUntilChanged, repeated DISCONNECTED values reach this
                    // block only once each time the state actually changes.
                    if (state == DeviceConnectionState.DISCONNECTED) {
                        viewModel.currentSession = null
                        resetDisplayValues()

                        // Hides the close image and turns swiping off while no grill is connected.
                        binding.closeImage.visibility = View.GONE
                        enableSwipeRefresh=false
                        bottomSheet?.swipeable = enableSwipeRefresh
                        viewModel.currentSession=null

                        // Stops whatever animation is running on the duration and status row, then
                        // skips the reconnect steps below.
                        binding.durationAndStatus.clearAnimation()
                        return@Observer
                    }

                    // Any state other than DISCONNECTED drops the session and redraws the
                    // placeholders.
                    viewModel.currentSession=null

                    // Reset remote UI when reconnecting
                    resetDisplayValues()

                    // The intro video replays only on the first state change after the view model
                    // has marked a return from the background.
                    if (viewModel.wasBackground) {
                        viewModel.wasBackground = false
                        playIntroVideo()
                    }

                    // Cleared on every path, so a single background return triggers at most one
                    // replay.
                    viewModel.wasBackground = false


                    (viewModel.brand.value)?.rateApp?.let { viewModel.checkShouldShowFeedbackForm(it) }

                }
            )





            // Live grill state: temperatures, probes, timer, error banner.
            viewModel.remoteState.observe(viewLifecycleOwner, Observer { RemoteStateObserver(this@RemoteFragment, binding)(it) })
            // Each of these streams is handed to a listener class built with the fragment (and the
            // binding, where needed), and that class applies the value.
            viewModel.successState.observe(viewLifecycleOwner, Observer { SuccessTempReachedObserver(this@RemoteFragment, binding)(it) })
            viewModel.connectionFailed.observe(viewLifecycleOwner, Observer { ConnectionErrorObserver(this@RemoteFragment)(it) })
            viewModel.brand.observe(viewLifecycleOwner, Observer { LoadingGifObserver(this@RemoteFragment, binding)(it) })
            viewModel.connecting.observe(viewLifecycleOwner, Observer { RemoteFragmentOnViewCreatedLambda19(this@RemoteFragment)(it) })
            viewModel.showForm.observe(viewLifecycleOwner, Observer { RemoteFragmentOnViewCreatedLambda11(this@RemoteFragment, binding)(it) })
            viewModel.updateAvailable.distinctUntilChanged().observe(viewLifecycleOwner, Observer { RemoteFragmentOnViewCreatedLambda13(this@RemoteFragment, binding)(it) })
            viewModel.oncePerSessionCheck.observe(viewLifecycleOwner, Observer { RemoteFragmentOnViewCreatedLambda14(this@RemoteFragment)(it) })
            toolbar.rightContainer.setOnClickListener { DeviceSettingsNavigationListener(this@RemoteFragment)(it) }
        }

        /* ---------- LIVE DATA ---------- */

        with(binding) {
            // Each sheet's result is handled by its listener: set temperature, griddle range,
            // probe target and timer.
            setFragmentResultListener("set_temp_result") { key, bundle -> RemoteFragmentOnViewCreatedLambda15(this@RemoteFragment, binding)(key, bundle) }
            // The result keys must match the keys the pickers post under. Results under any other
            // key are never seen here.
            setFragmentResultListener("set_griddle_temp_result") { key, bundle -> RemoteFragmentOnViewCreatedLambda16(this@RemoteFragment, binding)(key, bundle) }
            setFragmentResultListener("set_meat_probe_temp_result") { key, bundle -> RemoteFragmentOnViewCreatedLambda17(this@RemoteFragment)(key, bundle) }
            setFragmentResultListener("set_time_result") { key, bundle -> RemoteFragmentOnViewCreatedLambda18(this@RemoteFragment)(key, bundle) }

            // This is a second observer on connecting, in addition to the one above. A true value
            // drops the session and resets the display; false changes nothing here.
            viewModel.connecting.observe(
                viewLifecycleOwner,
                Observer {
                    if (it) {
                        viewModel.currentSession=null
                        LogRouter.log(
                            "RemoteFragment",
                            "Connecting, resetDisplayValues"
                        )

                        resetDisplayValues()
                    }
                }
            )
            // Only logs. The session values themselves are applied by the session observer
            // registered earlier.
            viewModel.session.observe(
                viewLifecycleOwner,
                Observer {
                    LogRouter.log(
                        "RemoteFragment",
                        "üî´ Session"
                    )
                }
            )
            // Any emitted value, whatever its content, makes the status text large and red.
            viewModel.graphDataValue.observe(
                viewLifecycleOwner,
                Observer {
                    binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize20))
                    binding.statusText.setTextColor(resources.getColor(R.color.colorAlertRed, null))
                }
            )
            // Sets the status to the error string in red, stops the row animation, and shrinks the
            // caption to the 10 size in gray.
            viewModel.sessionError.observe(
                viewLifecycleOwner,
                Observer {

                    binding.statusText.text = getString(R.string.error)
                    binding.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize20))
                    binding.statusText.setTextColor(
                        resources.getColor(R.color.colorAlertRed, null)
                    )

                    binding.durationAndStatus.clearAnimation()


                    binding.captionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize10))
                    binding.captionText.setTextColor(
                        resources.getColor(R.color.gray2, null)
                    )
                }
                )
            // Runs alongside ConnectionErrorObserver. It shows the set-temperature hint, detaches
            // the dot indicator's click listener, puts "--" in both texts, and zeroes the progress
            // bar.
            viewModel.connectionFailed.observe(
                viewLifecycleOwner,
                Observer {
                    binding.captionText.text = getString(R.string.set_temp_hint)
                    binding.captionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize16))
                    binding.captionText.setTextColor(
                        resources.getColor(R.color.graphic_color, null)
                    )

                    binding.dotIndicator.setOnClickListener(null)
                    binding.statusText.setText("--")
                    binding.subtitleText.visibility=View.VISIBLE
                    binding.subtitleText.text = "--"
                    binding.subtitleText.setTextColor(resources.getColor(R.color.gray2, null))
                    binding.dotIndicator.visibility= View.GONE
                    binding.targetTemp.visibility = View.GONE
                    progressBar!!.progress = 0
                }
                )

            viewModel.graph.observe(
                viewLifecycleOwner,
                Observer { entries ->

                    LogRouter.log(
                        "RemoteFragment",
                        "üìà GRAPH OBS | entries=$entries"
                    )

                    // A null list clears the chart. Otherwise the entries go to the listener class
                    // that draws them.
                    if(entries!=null){

                        RemoteFragmentOnViewCreatedLambda21(this@RemoteFragment)(entries)
                    }else{
                        binding.lineChart.clear()
                        // clear() drops the chart's data, and invalidate() forces a redraw so the
                        // empty chart appears at once.
                        binding.lineChart.invalidate()
                    }

                }
            )

            // The axis maximum is graphSessionTime plus 25: a session time of 100 gives both y
            // axes a range of 0 to 125. The chart data is cleared each time the mode changes.
            viewModel.modeChanged.observe(
                viewLifecycleOwner,
                Observer { mode ->
                    setChartAxisMaximum(viewModel.graphSessionTime + 25)

                    binding.lineChart.clear()

                    // With a 0 ms delay, the intro starts after the current message has been
                    // handled. Because it goes through handler, onDestroyView cancels it if the
                    // view is destroyed first.
                    handler.postDelayed(
                        {

                            if (mode) {
                                playIntroVideo()
                            }
                        },
                        0
                    )
                }
            )

        }

        // The loading overlay and the tap overlay share the same touch listener setting.
        loadingOverlay?.setOnTouchListener(ProfileTouchListener(0))
        binding.tapOverlay.setOnTouchListener(ProfileTouchListener(0))

        val color = resources.getColor(R.color.gray2, null)
        binding.subtitleText.setTextColor(color)


        // Registers this fragment as the sheet's ValueListener. The sheet stays locked until
        // swipeable is changed.
        bottomSheet?.toggleListener(this)
        bottomSheet?.swipeable = false

        // Closing the feedback sheet hides the overlay and collapses the bottom sheet.
        childFragmentManager.setFragmentResultListener("closeFeedbackSheet", viewLifecycleOwner, FeedbackSheetResultListener(this)::invoke)
        // Connecting to the device is driven from onPermissionResult: request code 112 calls
        // loadFromCacheAndConnectToDevice.
        checkNotificationPermission()


    }

    /* ================= PERMISSIONS ================= */

    private var isPermissionPending = false
    /* ================= DOOR / ERROR ================= */

    fun showOpenDoorDialog() {
        // Does nothing while the fragment is detached. The message comes from the smoker's product
        // features, so it is null when there is no current device or that chain has no value.
        context?.let {
            DialogUtils.showAlertDialog(
                context = it,
                message = (viewModel.currentDevice as SmokerDevice?)?.product?.features?.openDoorMessage,
                positiveText = getString(R.string.ok_capitalize),
                positiveListener = DialogDismissListener()
            )
        }
    }

    /**
     * Unlike the door dialog, this one passes no positive listener to DialogUtils.
     */
    fun showErrorDialog() {
        context?.let {
            DialogUtils.showAlertDialog(
                context = it,
                title = getString(R.string.error),
                message = getString(R.string.device_not_responding),
                positiveText = getString(R.string.ok_capitalize)
            )
        }
    }

    /* ================= RESET / INTRO ================= */

    fun resetDisplayValues() {
        // Puts back the placeholder state: "--" texts, hidden rows and icons, the tap overlay
        // shown, and all four probe views reset. Only a session that exists and is inactive also
        // shows its duration in place of the live badge.
        with(binding) {
            subtitleText.text = "--"
            subtitleText.setTextColor(resources.getColor(R.color.gray2, null))

            captionText.text = "--"
            captionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize12))
            captionText.setTextColor(resources.getColor(R.color.graphic_color, null))

            userCookInfo.visibility = View.GONE
            bottomCard.visibility = View.INVISIBLE
            dotIndicator.visibility = View.GONE
            statusIcon.visibility = View.GONE
            toolbar.toolbarImage.visibility = View.GONE

            leftProbeView.resetProbe()
            topProbeView.resetProbe()
            rightProbeView.resetProbe()
            bottomProbeView.resetProbe()

            tapOverlay.visibility = View.VISIBLE
            footerRow.visibility = View.GONE
            actionRow.visibility = View.GONE

            val session = viewModel.currentSession
            if (session != null && !session.isActive()) {
                liveBadge.visibility = View.GONE
                sessionTimeText.visibility = View.VISIBLE

                // Session duration is in seconds, shown as hours and minutes
                val seconds = viewModel.currentSession?.getDuration() ?: 0L
                // The duration is read as seconds and then integer-divided. For example, 5430 s
                // becomes 90 min and shows "1hr 30min", while 3665 s becomes 61 min and shows "1hr
                // 1min", with no zero padding.
                val minutes = seconds / 60
                sessionTimeText.text =
                    String.format("%shr %smin", minutes / 60, (minutes % 60).toString())

                // Runs the same calculation again, for the log line only.
                val logSeconds = viewModel.currentSession?.getDuration() ?: 0L
                val logMinutes = logSeconds / 60
                LogRouter.log(
                    "RemoteFragment",
                    " inactive session, show time " +
                            String.format("%shr %smin", logMinutes / 60, (logMinutes % 60).toString())
                )
            }
        }
    }

    fun playIntroVideo() {
        with(binding) {
            val context = requireContext()
            // An android.resource URI made from the package name and the raw resource id points
            // VideoView at the video bundled in the app.
            val uri = Uri.parse("android.resource://" + context.packageName + "/" + R.raw.remote_intro)

            // AUDIOFOCUS_NONE lets this clip play without taking audio focus from other apps.
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
            // Only sets the source. Playback is started by videoView.start() in onStart.
            videoView.setVideoURI(uri)
            videoView.setOnPreparedListener(LoopingPlayerListener(1))

            pulseView.visibility = View.INVISIBLE
            pulseView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pulse))
        }
    }

    /* ================= CALLBACKS ================= */

    override fun onPermissionResult(requestCode: Int, isGranted: Boolean) {

        LogRouter.log(
            "RemoteFragment",
            "Perform permission request $requestCode"
        )

        // Only request code 112 is handled. Any other code is just logged above.
        if (requestCode == 112) {

            // A denial is only logged, and the connection below still goes ahead.
            if (!isGranted) {
                LogRouter.log(
                    "RemoteFragment",
                    "Notification permission denied"
                )
            }

            viewModel.loadFromCacheAndConnectToDevice(address)
        }

    }

    /* ================= LIFECYCLE ================= */

    override fun onStart() {
        super.onStart()
        // Starts observing the active device on every start. onStop undoes this with
        // removeObserver.
        viewModel.observeActiveDevice(address)
        // Resumes the intro video each time the fragment becomes visible.
        binding.videoView.start()
    }

    override fun onStop() {
        LogRouter.log(
            "RemoteFragment",
            "onStop"
        )
        // The observer is removed before super.onStop, so no device updates are handled while the
        // fragment is stopped.
        viewModel.removeObserver()
        super.onStop()
    }

    override fun onDestroyView() {

        LogRouter.log(
            "RemoteFragment",
            "onDestroyView $this "
        )

        // Cancels every pending runnable, including the deferred intro and SheetStateRunnable, so
        // none of them runs against a null binding.
        handler.removeCallbacksAndMessages(null)

        loadingOverlay = null
        progressBar = null
        bottomSheet = null
        // From here on binding throws, so this must stay the last view reference cleared before
        // super.onDestroyView.
        _binding = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        LogRouter.log(
            "RemoteFragment",
            "onDestroy $this "
        )

        super.onDestroy()
    }








    fun expandBottomSheet() {
        LogRouter.log(
            "RemoteFragment",
            "Expand bottom sheet"
        )


        // Posts SheetStateRunnable with a 500 ms delay. If the view is destroyed first,
        // onDestroyView cancels it.
        handler.postDelayed(SheetStateRunnable(this, 0), 500)
    }


    // Implementation of ValueListener method
    override fun onBottomSheetSlide(slide: Boolean) {
    }


    /* ---------------------------------------------------------------------
        ADD DEVICE
    --------------------------------------------------------------------- */


    /* Add-device flow: AddController2Activity and AddDeviceBottomSheet are not part of this app.
    private fun handleMenuAdd(title: String, message: String) {

        viewModel.clearSessionAndCancelNotification()
        viewModel.logEvent("switch_grill")
        val accessories = (viewModel.currentDevice as? SmokerDevice)?.internalElement

        // Opens AddController2Activity only for a SmokerDevice with cookTimer true and both probe
        // and foodReadyAlert above zero. Null counts are treated as 0. Any other device, or none,
        // falls through to the add-device sheet.
        if (accessories?.cookTimer== true &&
            (accessories.probe ?: 0) > 0 &&
            (accessories.foodReadyAlert ?: 0) > 0) {

            val intent = Intent(context, AddController2Activity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            }

            // The 500 ms post is cancelled by removeCallbacksAndMessages if the view is destroyed
            // first.
            handler.postDelayed({
                startActivity(intent)
            }, 500)

        } else {
            context?.let {
                val addDeviceBottomSheet = AddDeviceBottomSheet(
                    handlerCallback = { mac ->
                        val ip = mac

                        val connected = viewModel.isDeviceConnected(ip)

                        if (!connected) {
                            // The value returned by the sheet is used directly as the connection
                            // address. A new connection starts only when that address is not
                            // already connected. Otherwise the device is just selected.
                            viewModel.currentSession=null

                            LogRouter.log(
                                "RemoteFragment",
                                "ðŸ“¤ CONNECT REQUEST â†’ $mac"
                            )

                            viewModel.connectToDevice(ip)
                        }else {
                            selectDeviceForAutomation(ip, context) {

                                LogRouter.log(
                                    "RemoteFragment",
                                    "ðŸ” Already controlling device $mac"
                                )
                            }
                        }

                        mac
                    }
                )

                addDeviceBottomSheet.show(parentFragmentManager, "AddDeviceSheet")


            }
        }
    } */



    /* ================= GRAPH ================= */

    fun setChartAxisMaximum(maxValue: Float) {
        // Gives both y axes the range 0 to maxValue and removes every right-axis limit line, which
        // also deletes any target lines added by setBoundsAndTargetTempForSinglePoint.
        binding.apply {
            lineChart.xAxis.setDrawGridLines(false)
            lineChart.xAxis.setDrawAxisLine(false)
            lineChart.axisLeft.axisMinimum = 0f
            lineChart.axisLeft.axisMaximum = maxValue
            lineChart.axisRight.axisMinimum = 0f
            lineChart.axisRight.axisMaximum = maxValue
            lineChart.axisRight.removeAllLimitLines()
        }
    }

    /**
     * Frames a single point. For example, with entry (10, 200), the x axis runs from 10 to 60.
     * With optimized 250 the y axes become 180..250 and the target line sits at 230. With
     * optimized 150 they become 150..220 and the line sits at 170. When the two are equal the y
     * axes are left alone and the line is drawn at 200.
     */
    fun setBoundsAndTargetTempForSinglePoint(entry: Entry, optimized: Float) {
        LogRouter.log(
            RemoteViewModel2.TAG,
            "setBoundsAndTargetTempForSinglePoint ",
            NotifierType.SYSTEM_ONLY
        )

        binding.apply {
            lineChart.xAxis.axisMinimum = entry.x
            lineChart.xAxis.axisMaximum = entry.x + 50

            val targetEntryY: Float

            if (optimized < entry.y) {
                lineChart.axisLeft.axisMaximum = entry.y + 20
                lineChart.axisLeft.axisMinimum = entry.y - 50
                lineChart.axisRight.axisMaximum = entry.y + 20
                lineChart.axisRight.axisMinimum = entry.y - 50
                targetEntryY = entry.y - 30
            } else if (optimized > entry.y) {
                lineChart.axisLeft.axisMinimum = entry.y - 20
                lineChart.axisLeft.axisMaximum = entry.y + 50
                lineChart.axisRight.axisMinimum = entry.y - 20
                lineChart.axisRight.axisMaximum = entry.y + 50
                targetEntryY = entry.y + 30
            } else {
                targetEntryY = entry.y
            }

            // The line is always placed 30 units off the point, toward optimized, and not at the
            // optimized value itself.
            val targetAxisValue = LimitLine(targetEntryY)
            targetAxisValue.lineWidth = 1f
            targetAxisValue.lineColor = resources.getColor(R.color.gray5, null)
            targetAxisValue.enableDashedLine(10f, 5f, 0f) // 10px on, 5px off
            val lineList = lineChart.axisRight.limitLines
            // Lines pile up on the right axis with each call. They are only removed by
            // setChartAxisMaximum.
            lineList.add(targetAxisValue)
            // Past six lines a warning is logged, but the line is still added.
            if (lineList.size > 6) {
                Log.e(
                    "MPAndroiChart",
                    "Warning! You have more than 6 LimitLines on your axis, do you really want that?"
                )
            }
        }
    }

}
