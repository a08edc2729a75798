/*
 * Shows a probe's temperature, its target and the progress toward that target, driven by a
 * four-state machine. The first setProbeTemp reading moves NOT_CONNECTED to IDLE. While a target
 * is selected, each reading updates progress and moves to TARGET_TEMP_REACHED once it meets the
 * target. setTargetTemp with a positive target enters TARGET_TEMP_SELECTED, zero or less returns
 * to IDLE, and resetProbe goes back to NOT_CONNECTED. setProbeState only restyles views; the
 * temperature values live in fields the other methods update before calling it.
 */
package com.mb.android.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.withStyledAttributes
import com.mb.android.R
import com.mb.android.databinding.MbProbeDisplayBinding

/**
 * Passing probeDisplayViewStyle as the default style attribute lets a theme style every instance.
 */
class ProbeDisplayView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, R.attr.probeDisplayViewStyle) {

    private val binding: MbProbeDisplayBinding
    /**
     * Last reading, 0 until setProbeTemp runs; read whenever progress is computed.
     */
    private var currentTemp = 0
    /**
     * 0 means no target; only setTargetTemp and resetProbe change it.
     */
    private var targetTemp = 0
    private var state: ProbeState = ProbeState.NOT_CONNECTED

    enum class ProbeState {
        NOT_CONNECTED, IDLE, TARGET_TEMP_SELECTED, TARGET_TEMP_REACHED
    }

    init {
        binding = MbProbeDisplayBinding.inflate(LayoutInflater.from(context), this, true)
        // withStyledAttributes recycles the TypedArray after the block; probe_title fills the name
        // label.
        context.withStyledAttributes(attrs, R.styleable.ProbeDisplayView, R.attr.probeDisplayViewStyle, 0) {
            binding.probeDisplayName.text = getString(R.styleable.ProbeDisplayView_probe_title)
        }

    }

    /**
     * Sets the cold colours, the not-connected background and the temperature icon, and hides the
     * progress bar, without changing any text or the state.
     */
    fun applyInitialStyle() {
        binding.probeDisplayTemp.setTextColor(resources.getColor(R.color.default_cold_temperature, null))
        binding.backgroundCircle.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_probe_display_probe_selector_not_connected, null))
        binding.probeDisplayProgressBar.apply {
            visibility = View.INVISIBLE
        }
        binding.probeDisplayStatus.setTextColor(resources.getColor(R.color.default_cold_temperature, null))
        binding.probeDisplayTempDegree.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_probe_display_temp, null))
    }

    /**
     * Temperatures and progress are cleared before the state change, so the next reading moves
     * NOT_CONNECTED to IDLE from a zero start.
     */
    fun resetProbe() {
        currentTemp = 0
        targetTemp = 0
        binding.probeDisplayProgressBar.progress = 0
        setProbeState(ProbeState.NOT_CONNECTED)
    }

    /**
     * Only NOT_CONNECTED and IDLE set the status text and colours; the two target states swap just
     * the background and leave the status text that setTargetTemp wrote.
     */
    fun setProbeState(newState: ProbeState) {
        state = newState

        when (newState) {
            ProbeState.NOT_CONNECTED -> {
                binding.probeDisplayTemp.apply {
                    text = context.getString(R.string.no_probe_connected)
                    setTextColor(resources.getColor(R.color.default_cold_temperature, null))
                }
                binding.backgroundCircle.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_probe_display_probe_selector, null))
                binding.probeDisplayProgressBar.apply {
                    visibility = View.INVISIBLE
                }
                binding.probeDisplayStatus.apply {
                    text = context.getString(R.string.probe_initial_message)
                    setTextColor(resources.getColor(R.color.default_cold_temperature, null))
                }
                // Both degree icons stay hidden until setProbeTemp or a positive setTargetTemp
                // shows them again.
                binding.probeDisplayTempDegree.visibility = View.GONE
                binding.probeDisplayTargetDegree.visibility = View.GONE
            }
            ProbeState.IDLE -> {
                // IDLE leaves the temperature text as setProbeTemp wrote it and only recolours it.
                binding.probeDisplayTemp.setTextColor(resources.getColor(R.color.black, null))
                binding.backgroundCircle.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_probe_display_probe_selector_idle_light, null))
                binding.probeDisplayProgressBar.apply {
                    visibility = View.VISIBLE
                }
                binding.probeDisplayStatus.apply {
                    text = context.getString(R.string.probe_no_target_temperature_selected)
                    setTextColor(resources.getColor(R.color.dark_grey, null))
                }
            }
            ProbeState.TARGET_TEMP_SELECTED -> {
                binding.backgroundCircle.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_probe_display_probe_selector_idle_light, null))
            }
            ProbeState.TARGET_TEMP_REACHED -> {
                binding.backgroundCircle.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_probe_display_probe_selector_active, null))
            }
        }
    }

    fun setListener(listener: ProbeDisplayListener) {
    }

    fun setProbeTemp(newTemp: Int) {
        currentTemp = newTemp
        with(binding) {
            probeDisplayTemp.text = newTemp.toString()
            probeDisplayTempDegree.visibility = View.VISIBLE
            // In IDLE and TARGET_TEMP_REACHED a reading only updates the text, so progress stays
            // put, and a reading that drops below the target does not leave TARGET_TEMP_REACHED.
            when (state) {
                ProbeState.NOT_CONNECTED -> {
                    setProbeState(ProbeState.IDLE)
                }
                ProbeState.TARGET_TEMP_SELECTED -> {
                    // Truncated percentage: 45 of 60 gives 75, and readings past the target give
                    // more than 100, e.g. 70 of 60 gives 116.
                    val progress = (currentTemp.toDouble() / targetTemp * 100).toInt()
                    probeDisplayProgressBar.setProgressCompat(progress, true)
                    if (currentTemp >= targetTemp) setProbeState(ProbeState.TARGET_TEMP_REACHED)
                }
                ProbeState.IDLE -> { }
                ProbeState.TARGET_TEMP_REACHED -> { }
            }
        }
    }

    fun setTargetTemp(targetTemp: Int) {
        with (binding) {
            if (targetTemp > 0) {
                probeDisplayStatus.text = String.format(context.getString(R.string.probe_target_temperature_selected), targetTemp)
                // Stored before the state change and the progress calculation below, which both
                // depend on it.
                this@ProbeDisplayView.targetTemp = targetTemp
                probeDisplayTargetDegree.visibility = View.VISIBLE
                setProbeState(ProbeState.TARGET_TEMP_SELECTED)
                val progress = (currentTemp.toDouble() / targetTemp * 100).toInt()
                probeDisplayProgressBar.setProgressCompat(progress, true)
                // A reading already at or above the target, e.g. 60 for a target of 55, passes
                // straight through TARGET_TEMP_SELECTED to TARGET_TEMP_REACHED.
                if (currentTemp >= targetTemp) setProbeState(ProbeState.TARGET_TEMP_REACHED)
            } else {
                probeDisplayStatus.text = context.getString(R.string.probe_initial_message)
                this@ProbeDisplayView.targetTemp = 0
                probeDisplayTargetDegree.visibility = View.GONE
                // IDLE replaces the status text with its no-target message and shows the progress
                // bar, which is then zeroed.
                setProbeState(ProbeState.IDLE)
                probeDisplayProgressBar.progress = 0
            }
        }
    }
}

/** Listener a probe display can be given; the view calls none of it yet. */
interface ProbeDisplayListener
