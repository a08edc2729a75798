/*
 * Draws each DeviceRemoteState from the remote view model onto the remote screen. invoke records
 * the state on the fragment and fires a pending firmware result. It then updates, in this order:
 * the main temperature, toolbar title and signal icon, the four probe views and their click
 * handlers, video alpha, the temperature caption, the duration text, the info panel click, probe
 * visibility, chart views, the badge icon and the error banner. It reads and writes fragment
 * fields such as lastState, firmwareUpdatePending, introPlayed and loading. It works through both
 * fragment.binding and the binding passed to the constructor.
 */
package com.mb.android.remote

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import app.ui.session.SessionGraphBinding
import com.mb.android.R
import com.mb.android.profile.ProfileTouchListener
import com.mb.domain.entities.device.internalElements.AccessoryMode
import com.mb.domain.entities.device.internalElements.Control
import kotlin.jvm.internal.Lambda

class RemoteStateObserver internal constructor(
    private val fragment: RemoteFragment,
    private val binding: SessionGraphBinding,
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        val state = value as DeviceRemoteState?
        if (state != null) {
            // Stored before any view work, so lastState holds the newest non-null state even if a
            // later step throws.
            fragment.lastState = state
            // The "firmwareUpdateComplete" result is sent with an empty bundle on the first
            // non-null state after the flag was set. Clearing the flag makes it fire once per
            // pending update.
            if (fragment.firmwareUpdatePending) {
                bundleOf().let {
                    fragment.parentFragmentManager.setFragmentResult("firmwareUpdateComplete", it)
                }
                fragment.firmwareUpdatePending = false
            }
        }
        // A null state returns here, leaving lastState and every view as they were.
        if (state == null) return Unit
        val mainTemp = state.mainTemp
        var hasMainTemp = false
        if (mainTemp != null) {
            // The subtitle shows the current reading, not the target. The views made visible here
            // are not hidden again in this method when mainTemp is null.
            val text = mainTemp.current.toString()
            fragment.binding!!.subtitleText.apply {
                setText(text)
                setTextColor(fragment.resources.getColor(R.color.ctTextDark, null))
            }
            fragment.binding!!.closeImage.visibility = View.VISIBLE
            fragment.binding!!.titleText.visibility = View.VISIBLE
            binding.actionRow.visibility = View.VISIBLE
            hasMainTemp = true
        }
        // Without mainTemp, display values are reset so figures from an earlier state do not
        // linger.
        if (!hasMainTemp) {
            fragment.resetDisplayValues()
        }
        val title = state.title
        if (title != null) {
            binding.toolbar.setToolbarTitle(title)
        }
        val signalStrength = state.signalStrength
        if (signalStrength != null) {
            val imageSource = fragment.binding!!
            // Signal icon by ordinal: 1 good, 2 mid, 3 weak. Ordinal 0 or any other ordinal shows
            // the no-wifi icon. A null strength keeps the previous icon.
            when (signalStrength.ordinal) {
                1 -> imageSource.toolbar.setToolbarImage(R.drawable.ic_wifi_good)
                2 -> imageSource.toolbar.setToolbarImage(R.drawable.ic_wifi_mid)
                3 -> imageSource.toolbar.setToolbarImage(R.drawable.ic_wifi_weak)
                else -> imageSource.toolbar.setToolbarImage(R.drawable.ic_wifi_none)
            }
        }
        // The enabled flag drives the styling further down: applyInitialStyle on the probes,
        // footnote colors on the caption and duration text, and the light chart icon.
        val bottomSheetEnabled = state.enabled
        val b = fragment.binding!!
        val probe1 = state.probe1
        var rightProbeNonNull = false
        // Every probe view follows one pattern. A present probe sets its current and target and
        // gets a MeatProbeClickListener carrying its limits, step, the visible flag and a slot
        // number: right 1, bottom 2, top 3, left 4. A missing probe resets the view and gets a
        // RemoteClickListener with code 7, 0, 1 or 2 respectively.
        b.rightProbeView.apply {
            if (probe1 != null) {
                setProbeTemp(probe1.current)
                setTargetTemp(probe1.target)
                this.setOnClickListener(
                    MeatProbeClickListener(
                        fragment,
                        probe1.current,
                        probe1.target,
                        probe1.minimum,
                        probe1.maximum,
                        probe1.step,
                        state.visible,
                        1
                    )
                )
                rightProbeNonNull = true
            }
            // Each branch sets a new click listener, so a view never keeps the listener built from
            // an earlier state.
            if (!rightProbeNonNull) {
                this.resetProbe()
                this.setOnClickListener(RemoteClickListener(fragment, 7))
            }
        }
        val s2 = state.probe2
        var probe2NonNull = false
        b.bottomProbeView.apply {
            if (s2 != null) {
                setProbeTemp(s2.current)
                setTargetTemp(s2.target)
                this.setOnClickListener(
                    MeatProbeClickListener(
                        fragment,
                        s2.current,
                        s2.target,
                        s2.minimum,
                        s2.maximum,
                        s2.step,
                        state.visible,
                        2
                    )
                )
                probe2NonNull = true
            }
            if (!probe2NonNull) {
                this.resetProbe()
                this.setOnClickListener(RemoteClickListener(fragment, 0))
            }
        }
        val s3 = state.probe3
        var probe3NonNull = false
        b.topProbeView.apply {
            if (s3 != null) {
                setProbeTemp(s3.current)
                setTargetTemp(s3.target)
                this.setOnClickListener(
                    MeatProbeClickListener(
                        fragment,
                        s3.current,
                        s3.target,
                        s3.minimum,
                        s3.maximum,
                        s3.step,
                        state.visible,
                        3
                    )
                )
                probe3NonNull = true
            }
            if (!probe3NonNull) {
                this.resetProbe()
                this.setOnClickListener(RemoteClickListener(fragment, 1))
            }
        }
        val s4 = state.probe4
        var probe4NonNull = false
        b.leftProbeView.apply {
            if (s4 != null) {
                setProbeTemp(s4.current)
                setTargetTemp(s4.target)
                this.setOnClickListener(
                    MeatProbeClickListener(
                        fragment,
                        s4.current,
                        s4.target,
                        s4.minimum,
                        s4.maximum,
                        s4.step,
                        state.visible,
                        4
                    )
                )
                probe4NonNull = true
            }
            if (!probe4NonNull) {
                this.resetProbe()
                this.setOnClickListener(RemoteClickListener(fragment, 2))
            }
        }
        // Styling runs after the values are set and only when enabled. A false flag does nothing
        // here to undo an earlier style.
        if (bottomSheetEnabled) {
            b.rightProbeView.applyInitialStyle()
            b.bottomProbeView.applyInitialStyle()
            b.topProbeView.applyInitialStyle()
            b.leftProbeView.applyInitialStyle()
        }
        var stateControl = state.control
        val e = fragment
        // With control Off, display values are reset (a second time in the same call if mainTemp
        // was null) and the video is hidden through alpha. Other controls restore alpha and hide
        // the separator. The separator is not shown again in this method.
        if (stateControl == Control.Off) {
            e.resetDisplayValues()
            binding.videoView.alpha = 0.0f
        } else {
            binding.videoView.alpha = 1.0f
            binding.separatorView.visibility = View.INVISIBLE

        }
        // Without mainTemp, or with control Off, the caption is not touched here and keeps what
        // resetDisplayValues or an earlier state left.
        if (mainTemp != null && stateControl != Control.Off) {
            val mainTemperature: String?
            val b = fragment.binding!!
            val targetTemp = mainTemp.target
            // A target of zero or below, for example 0, shows "--" and skips both the intro video
            // and the status icon update.
            if (targetTemp <= 0) {
                mainTemperature = "--"
            } else {
                // introPlayed makes the intro play once per fragment instance, on the first state
                // with a positive target and control not Off.
                if (!e.introPlayed) {
                    e.playIntroVideo()
                    e.introPlayed = true
                }
                val mainTemp2 = mainTemp.current
                // The status icon shows only while the values differ. For example, current=225 and target=250
                // shows it, and current=target=225 hides it.
                if (targetTemp == mainTemp2) {
                    b.statusIcon.visibility = View.INVISIBLE
                } else {
                    b.statusIcon.visibility = View.VISIBLE
                }
                // The caption shows the target, not the current value. For example, current=225
                // and target=250 gives "250".
                mainTemperature = targetTemp.toString()
            }
            b.captionText.apply {
                setText(mainTemperature)
                // The "--" case uses the inactive color, hides the label and uses the default
                // size, whatever the accessory mode.
                if (mainTemperature == "--") {
                    setTextColor(e.resources.getColor(R.color.ctInactiveFootnote, null))
                    b.labelText.visibility = View.INVISIBLE
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, e.resources.getDimension(R.dimen.size_tempDefault))
                } else {
                    setTextColor(e.resources.getColor(R.color.ctWhite, null))
                    b.labelText.setTextColor(e.resources.getColor(R.color.ctWhite, null))
                    b.labelText.visibility = View.VISIBLE
                    // Any accessory mode other than Normal shrinks the caption. In griddle mode
                    // the target text set above is replaced with a range string.
                    if ((e.viewModel as RemoteViewModel2).accessoryMode != AccessoryMode.Normal) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, e.resources.getDimension(R.dimen.size_tempSmall))
                        b.labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, e.resources.getDimension(R.dimen.size_labelDefault))
                        if ((e.viewModel as RemoteViewModel2).isGriddleMode()) {
                            val vm = e.viewModel as RemoteViewModel2
                            // This reads the view model's current remote state, not the `state`
                            // argument, to pick the range set.
                            val `val` = vm.remoteState.value
                            // Griddle temperature ranges differ with the state's visible flag
                            val sessionTemp = if (`val` != null && `val`.visible) {
                                // For example, GriddleHighRange shows "400-500" when visible is
                                // true and "200-300" otherwise. A griddle mode not listed falls to
                                // "300-350" or "100-150".
                                when (vm.accessoryMode) {
                                    AccessoryMode.GriddleMidRange -> "350-400"
                                    AccessoryMode.GriddleHighRange -> "400-500"
                                    AccessoryMode.GriddleSearRange -> "500-600"
                                    else -> "300-350"
                                }
                            } else {
                                when (vm.accessoryMode) {
                                    AccessoryMode.GriddleMidRange -> "150-200"
                                    AccessoryMode.GriddleHighRange -> "200-300"
                                    AccessoryMode.GriddleSearRange -> "300-400"
                                    else -> "100-150"
                                }
                            }
                            setText(sessionTemp)
                        } else {
                            b.labelText.visibility = View.VISIBLE
                        }
                    } else {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, e.resources.getDimension(R.dimen.size_tempDefault))
                        b.labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, e.resources.getDimension(R.dimen.size_labelDefault))
                    }
                }
                // When enabled, the footnote color overrides every color set above for both
                // caption and label, including the "--" case.
                if (bottomSheetEnabled) {
                    setTextColor(e.resources.getColor(R.color.ctSessionFootnote, null))
                    b.labelText.setTextColor(e.resources.getColor(R.color.ctSessionFootnote, null))
                }
            }
        }
        // The subtitle goes to durationText and follows the caption's styling rules. "--" hides
        // footerRow, and this method never shows footerRow again.
        val b3 = state.subtitle
        if (b3 != null) {
            e.binding!!.durationText.apply {
                setText(b3)
                if (b3 == "--") {
                    setTextColor(e.resources.getColor(R.color.ctInactiveFootnote, null))
                    e.binding!!.footerRow.visibility = View.INVISIBLE

                    setTextSize(TypedValue.COMPLEX_UNIT_PX, e.resources.getDimension(R.dimen.size_tempDefault))
                } else {
                    setTextColor(e.resources.getColor(R.color.ctWhite, null))
                    if ((e.viewModel as RemoteViewModel2).accessoryMode != AccessoryMode.Normal) {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, e.resources.getDimension(R.dimen.size_tempSmall))

                    } else {
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, e.resources.getDimension(R.dimen.size_tempDefault))
                    }
                }
                if (bottomSheetEnabled) {
                    setTextColor(e.resources.getColor(R.color.ctSessionFootnote, null))
                }
            }
        }
        // The badge count becomes the TimeClickListener's second argument. A null count passes 0,
        // and the third argument is always 0.
        val b4 = state.badgeCount?.toInt()
        if (b4 != null) {

            fragment.binding!!.infoPanel.setOnClickListener(
                TimeClickListener(
                    fragment,
                    b4,
                    0
                )
            )
        } else {

            fragment.binding!!.infoPanel.setOnClickListener(
                TimeClickListener(
                    fragment,
                    0,
                    0
                )
            )
        }
        // Two exact message values are compared. The first hides the left probe and shadow. The
        // second also hides the top probe and highlight. Nothing in this method sets these views
        // back to VISIBLE.
        if (state.message != null) {
            if (state.message == "C:G:018:1:D") {
                binding.leftProbeView.visibility = View.GONE
                binding.shadowView.visibility = View.GONE
            } else if (state.message == "P:G:018:1:D") {
                binding.topProbeView.visibility = View.GONE
                binding.highlightView.visibility = View.GONE
                binding.leftProbeView.visibility = View.GONE
                binding.shadowView.visibility = View.GONE
            }
        }
        // A connected state hides the same left probe and shadow views as the first message value.
        if (state.connected) {
            binding.leftProbeView.visibility = View.GONE
            binding.shadowView.visibility = View.GONE
        }
        // Chart and legend show only when dismissed. The axis unit text additionally needs
        // expanded, so dismissed=true with expanded=false hides it.
        if (state.dismissed) {
            binding.chartContainer.visibility = View.VISIBLE
            binding.legendView.visibility = View.VISIBLE
        } else {
            binding.chartContainer.visibility = View.GONE
            binding.legendView.visibility = View.GONE
        }
        if (state.dismissed && state.expanded) {
            binding.axisUnitText.visibility = View.VISIBLE
        } else {
            binding.axisUnitText.visibility = View.GONE
        }
        // The fragment's loading flag is overwritten on every state, including with false.
        fragment.loading = state.loading


        if (bottomSheetEnabled) {
            binding.badgeIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    fragment.resources,
                    R.drawable.ic_chart_light,
                    null
                )
            )
        } else {
            binding.badgeIcon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    fragment.resources,
                    R.drawable.ic_chart_dark,
                    null
                )
            )
        }
        var isErrorPresent = false
        // With an error, the banner and content frame are shown. The content frame is made
        // non-clickable and non-focusable, the scroll view gets ProfileTouchListener(0), and the
        // scroll jumps to the top.
        if (state.error != null) {

            binding.rootLayout.visibility = View.VISIBLE
            binding.contentFrame.visibility = View.VISIBLE
            binding.contentFrame.apply {
                this.isClickable = false
                this.isFocusable = false
                this.setOnClickListener(ClickNoOpListener())
            }
            binding.scrollView.setOnTouchListener(ProfileTouchListener(0))
            binding.scrollView.fullScroll(View.FOCUS_UP)
            val errorMessage = state.error.errorMessage
            val link = fragment.resources.getString(R.string.error_link)
            // The link text is bold and underlined across its full length and appended after the
            // message and one space, so only the link part is styled.
            val errorLink = SpannableString(link)
            errorLink.setSpan(StyleSpan(Typeface.BOLD), 0, errorLink.length, 0)
            errorLink.setSpan(UnderlineSpan(), 0, errorLink.length, 0)
            val errorMessageBuilder = SpannableStringBuilder()
            errorMessageBuilder.append(errorMessage)
            errorMessageBuilder.append(" ")
            errorMessageBuilder.append(errorLink)
            binding.axisLabelText.text = errorMessageBuilder
            // A null isCritical counts as not critical and gets the normal background, white text
            // and help icon.
            val isCritical = state.error.isCritical == true
            val secondaryImage = binding.secondaryImage
            if (isCritical) {
                binding.rootLayout.setBackgroundResource(R.drawable.action_bar_bg_alert)
                binding.axisLabelText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.ctTextAlert))
                secondaryImage.setImageDrawable(
                    ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_alert)
                )
            } else {
                binding.rootLayout.setBackgroundResource(R.drawable.action_bar_bg)
                binding.axisLabelText.setTextColor(
                    ContextCompat.getColor(fragment.requireContext(), R.color.ctWhite)
                )
                secondaryImage.setImageDrawable(
                    ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_help)
                )
            }
            // Tapping the banner opens a RemoteViewClickListener built with the current error and
            // code 2.
            binding.rootLayout.setOnClickListener(
                RemoteViewClickListener(
                    fragment,
                    state.error,
                    2
                )
            )
            isErrorPresent = true
        }
        // With no error, the banner is hidden. The content frame is hidden and made interactive
        // only when there is no deep link argument and no deep link has been handled. Otherwise it
        // keeps its earlier visibility.
        if (!isErrorPresent) {
            binding.rootLayout.visibility = View.GONE
            val args = fragment.navArgs
            val deepLink = args.deepLink
            if (deepLink.isNullOrEmpty() && !fragment.deepLinkHandled) {
                binding.contentFrame.visibility = View.GONE
                binding.contentFrame.apply {
                    this.isClickable = true
                    this.isFocusable = true
                }
                binding.scrollView.setOnTouchListener(ProfileTouchListener(1))
            }
        }
        return Unit
    }
}
