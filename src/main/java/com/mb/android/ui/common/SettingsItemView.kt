/*
 * Builds one row of a settings screen: a label with an optional initial circle or add button, an
 * exclamation icon, middle and end text, a right arrow, one of two switches and a loading
 * indicator, all inflated from one layout into this ConstraintLayout. The constructor inflates the
 * layout and gathers its child views into a binding. It then reads the XML attributes, whose
 * property setters already write through that binding. After setup, callers change the row through
 * properties such as label, endValue or checkingForUpdates, which update their views at once,
 * while a few flags (topLine, switch, the square switch) take effect only during construction.
 */
package com.mb.android.ui.common

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.mb.android.R
import app.ui.session.RemoteSetTempBinding
import androidx.viewbinding.ViewBindings

/**
 * Takes a non-null AttributeSet, so it is built from XML; its settings come from the
 * SettingsItemView styleable.
 */
class SettingsItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Backing store for label; the constructor always fills it from the label view's text, so
     * reading label never hits an uninitialized lateinit.
     */
    private lateinit var textLabel: String

    var label: String
        get() = textLabel
        set(value) {
            textLabel = value
            // Keeps the stored string and the label view in step; writing the view alone would
            // leave label returning the old string.
            binding.txtLabel.text = value
        }

    /**
     * Never assigned during construction, so reading initial before first setting it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var initialValue: String

    var initial: String
        get() = initialValue
        set(value) {
            initialValue = value
            binding.txtInitial.setText(value)
        }

    var squareSwitch: Boolean = false
        set(value) {
            field = value
            // The square switch shows checked when squareSwitch is false and unchecked when it is
            // true.
            binding.switchSquareEnd.isChecked = !value

        }
    var color: Int = R.color.select_text_color

    /**
     * The midValue attribute writes the view directly in the constructor, so this property stays
     * "" until set from code even when the row shows attribute text.
     */
    var midValue: String = ""
        set(value) {
            field = value
            binding.txtMidValue.text = value

        }

    /**
     * As with midValue, the endValue attribute bypasses this field, so it reads "" until assigned
     * from code.
     */
    var endValue: String = ""
        set(value) {
            field = value
            binding.txtEndValue.text = value

        }

    /**
     * No setter: the top line's visibility is applied once in the constructor, so changing topLine
     * later has no visible effect.
     */
    var topLine: Boolean = true

    /**
     * The setter only stores the flag; the bottom line's visibility is set only in the
     * constructor.
     */
    var bottomLine: Boolean = true
        set(value) {
            field = value
        }
    var rightArrow: Boolean = true
        get() = field
        set(value) {
            field = value
            if (value) {
                binding.imgRightArrow.visibility = View.VISIBLE
            } else {
                binding.imgRightArrow.visibility = View.GONE
            }
        }

    /**
     * Read only in the constructor to choose between the round switch and the right arrow;
     * assigning it later changes no view.
     */
    var switch: Boolean = false

    /**
     * Empty means no URL is set; in that state updateLoadingIndicator falls back to the progress
     * bar.
     */
    private var loadingGifUrl: String = ""

    /**
     * E.g. true with no URL shows the progress bar; false hides both the progress bar and the
     * loading image.
     */
    var checkingForUpdates: Boolean = false
        set(value) {
            field = value
            updateLoadingIndicator()
        }

    /**
     * The constructor overrides the attribute value from exclamation, so a value set here only
     * sticks when assigned after construction.
     */
    var lightEndValue: Boolean = false
        set(value) {
            field = value
            updateEndValueColor()
        }

    var largeTextValue: Boolean = false
        set(value) {
            field = value
            updateLargeTextStyle()
        }

    var exclamation: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.imgExclamation.visibility = View.VISIBLE
            } else {
                binding.imgExclamation.visibility = View.GONE
            }
        }
    /**
     * Only toggles visibility; the label's start constraint is rewired in the constructor alone,
     * so enabling this later does not move the label.
     */
    var circleInitial: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.txtInitial.visibility = View.VISIBLE
            } else {
                binding.txtInitial.visibility = View.GONE
            }
        }
    /**
     * Like circleInitial, this only toggles visibility; the label is placed after the button only
     * when the flag is true at construction.
     */
    var addIcon: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.btnAdd.visibility = View.VISIBLE
            } else {
                binding.btnAdd.visibility = View.GONE
            }
        }
    /**
     * Assigned once from its attribute; when true it outranks both the round switch and the right
     * arrow.
     */
    private val showSquareEndSwitch: Boolean

    /**
     * Exposes the end value view so callers can style it or attach listeners directly.
     */
    val endText get() = binding.txtEndValue

    val squareEndSwitch get() = binding.switchSquareEnd

    /**
     * Must exist before any property setter that touches a view runs, which is why the constructor
     * builds it before reading attributes.
     */
    private lateinit var binding: RemoteSetTempBinding
    init {
        // The typed array stays open until recycle below; every attribute read must come before
        // that call.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView, 0, 0)
        val inflater = LayoutInflater.from(context)
        // Attaching to this makes the layout's views children of this view, which is where the
        // lookups below search.
        inflater.inflate(R.layout.remote_set_temp, this)

        // Every view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        // Each lookup casts to the expected widget type and throws via missingView when the ID is
        // absent; a view of another type fails the cast instead.
        val btnAdd = ViewBindings.findChildViewById<View>(this, R.id.btnAdd) as ImageButton? ?: missingView(R.id.btnAdd)
        val imgLoading = ViewBindings.findChildViewById<View>(this, R.id.imgLoading) as ImageView? ?: missingView(R.id.imgLoading)
        val txtInitial = ViewBindings.findChildViewById<View>(this, R.id.txtInitial) as TextView? ?: missingView(R.id.txtInitial)
        val imgExclamation = ViewBindings.findChildViewById<View>(this, R.id.imgExclamation) as ImageView? ?: missingView(R.id.imgExclamation)
        val imgRightArrow = ViewBindings.findChildViewById<View>(this, R.id.imgRightArrow) as ImageView? ?: missingView(R.id.imgRightArrow)
        // These views are only checked for presence and are not kept in the binding.
        ViewBindings.findChildViewById<View>(this, R.id.imgIcon) as ImageView? ?: missingView(R.id.imgIcon)
        ViewBindings.findChildViewById<View>(this, R.id.constraintLayout) as ConstraintLayout? ?: missingView(R.id.constraintLayout)
        ViewBindings.findChildViewById<View>(this, R.id.guideline) as Guideline? ?: missingView(R.id.guideline)
        val progressBar = ViewBindings.findChildViewById<View>(this, R.id.progressBar) as ProgressBar? ?: missingView(R.id.progressBar)
        ViewBindings.findChildViewById<View>(this, R.id.relativeLayout) as RelativeLayout? ?: missingView(R.id.relativeLayout)
        ViewBindings.findChildViewById<View>(this, R.id.txtSecondary) as TextView? ?: missingView(R.id.txtSecondary)
        val switchEnd = ViewBindings.findChildViewById<View>(this, R.id.switchEnd) as Switch? ?: missingView(R.id.switchEnd)
        val switchSquareEnd = ViewBindings.findChildViewById<View>(this, R.id.switchSquareEnd) as Switch? ?: missingView(R.id.switchSquareEnd)
        val txtEndValue = ViewBindings.findChildViewById<View>(this, R.id.txtEndValue) as TextView? ?: missingView(R.id.txtEndValue)
        val txtMidValue = ViewBindings.findChildViewById<View>(this, R.id.txtMidValue) as TextView? ?: missingView(R.id.txtMidValue)
        val txtLabel = ViewBindings.findChildViewById<View>(this, R.id.txtLabel) as TextView? ?: missingView(R.id.txtLabel)
        val viewBottomLine = ViewBindings.findChildViewById<View>(this, R.id.viewBottomLine) ?: missingView(R.id.viewBottomLine)
        val viewTopLine = ViewBindings.findChildViewById<View>(this, R.id.viewTopLine) ?: missingView(R.id.viewTopLine)
        // Built from the checked views, so later code uses them without null checks.
        binding = RemoteSetTempBinding(
            this, btnAdd, imgLoading, txtInitial, imgExclamation, imgRightArrow, progressBar,
            switchEnd, switchSquareEnd, txtEndValue, txtMidValue, txtLabel, viewBottomLine, viewTopLine
        )

        // Load the loading animation
        val requestBuilder: RequestBuilder<GifDrawable> = Glide.with(context)
            .asGif()
            .load(R.drawable.loading)
        // Glide loads asynchronously into imgLoading; a URL passed to setLoadingGif later replaces
        // this animation.
        requestBuilder.into(binding.imgLoading)

        // Load configuration values from attributes
        topLine = a.getBoolean(R.styleable.SettingsItemView_topLine, true)
        // Each assignment here runs its property setter, which needs the binding built above.
        bottomLine = a.getBoolean(R.styleable.SettingsItemView_bottomLine, true)
        rightArrow = a.getBoolean(R.styleable.SettingsItemView_rightArrow, true)
        switch = a.getBoolean(R.styleable.SettingsItemView_showSwitch, false)
        lightEndValue = a.getBoolean(R.styleable.SettingsItemView_lightEndValue, false)
        largeTextValue = a.getBoolean(R.styleable.SettingsItemView_largeTextValue, false)
        exclamation = a.getBoolean(R.styleable.SettingsItemView_exclamation, false)
        circleInitial = a.getBoolean(R.styleable.SettingsItemView_circleInitial, false)
        addIcon = a.getBoolean(R.styleable.SettingsItemView_addIcon, false)
        // The setter calls updateLoadingIndicator while loadingGifUrl is still empty, so at this
        // point only the progress bar path can be taken.
        checkingForUpdates = a.getBoolean(R.styleable.SettingsItemView_checkingForUpdates, false)
        showSquareEndSwitch = a.getBoolean(R.styleable.SettingsItemView_showSquareEndSwitch, false)
        a.getInt(R.styleable.SettingsItemView_colorSwitch, 1)

        // When the text attribute is absent, getString returns null and the label view shows empty
        // text.
        binding.txtLabel.text = a.getString(R.styleable.SettingsItemView_text)

        // The label attribute takes precedence over text when both are given.
        val requestedLabelValue: String? = a.getString(R.styleable.SettingsItemView_label)
        if (requestedLabelValue != null) {
            binding.txtLabel.text = requestedLabelValue
        }
        // Syncs the backing field with what the view now shows, "" if neither attribute was set.
        textLabel = binding.txtLabel.text.toString()

        val requestedMidValue: String? = a.getString(R.styleable.SettingsItemView_midValue)
        if (requestedMidValue != null) {
            binding.txtMidValue.text = requestedMidValue
        }

        val requestedEndValue: String? = a.getString(R.styleable.SettingsItemView_endValue)
        if (requestedEndValue != null) {
            binding.txtEndValue.text = requestedEndValue
            // An end value attribute turns off the round switch even when showSwitch was true, so
            // the text and that switch never show together.
            switch = false
            updateEndValueColor()
        }

        // Falls back to select_text_color when label_color is absent.
        val textColor = a.getColor(R.styleable.SettingsItemView_label_color, resources.getColor(R.color.select_text_color, null))
        binding.txtLabel.setTextColor(textColor)
        // Every attribute read is done by now; a typed array must not be used after recycle.
        a.recycle()

        // Show or hide lines as needed
        if (topLine) {
            binding.viewTopLine.visibility = View.VISIBLE
        } else {
            binding.viewTopLine.visibility = View.GONE
        }

        if (bottomLine) {
            binding.viewBottomLine.visibility = View.VISIBLE
        } else {
            binding.viewBottomLine.visibility = View.GONE
        }
        // Priority from here on: the square switch hides both the round switch and the arrow, the
        // round switch hides the arrow, otherwise rightArrow decides.
        if (rightArrow) {
            binding.imgRightArrow.visibility = View.VISIBLE
        } else {
            binding.imgRightArrow.visibility = View.GONE
        }
        if (switch) {
            binding.switchEnd.visibility = View.VISIBLE
            binding.imgRightArrow.visibility = View.GONE
        } else {
            binding.switchEnd.visibility = View.GONE
        }

        if (showSquareEndSwitch) {
            binding.switchSquareEnd.visibility = View.VISIBLE
            binding.switchEnd.visibility = View.GONE
            binding.imgRightArrow.visibility = View.GONE
        }
        else {
            binding.switchSquareEnd.visibility = View.GONE
        }

        // Exclamation icon; the end value is light only without it
        if (exclamation) {
            binding.imgExclamation.visibility = View.VISIBLE
            // Overrides the lightEndValue attribute: with exclamation true the end value turns
            // mb_red, without it settings_dark_grey.
            lightEndValue = false
        } else {
            binding.imgExclamation.visibility = View.GONE
            lightEndValue = true
        }

        // Reapplies color, style and indicator from the final flag values, since several flags
        // were reassigned after their setters last ran.
        updateEndValueColor()
        updateLargeTextStyle()
        updateLoadingIndicator()

        // Place the label after the initial circle
        if (circleInitial) {
            binding.txtInitial.visibility = View.VISIBLE
            // getDimension returns pixels as a float and toInt truncates, e.g. 12.75 px becomes
            // 12.
            val margin = resources.getDimension(R.dimen.round_margin).toInt() // getting the values from R.dimen
            // The inner layout with ID constraintLayout, not this view, is the one whose
            // constraints are edited.
            val constraintLayout = findViewById<View>(R.id.constraintLayout) as ConstraintLayout
            val constraintSet = ConstraintSet()
            // Cloning copies the inner layout's current constraints, so connect changes only the
            // label's start edge.
            constraintSet.clone(constraintLayout)
            constraintSet.connect(binding.txtLabel.id, ConstraintSet.START, binding.txtInitial.id, ConstraintSet.END, margin)
            constraintSet.applyTo(constraintLayout)
            constraintLayout.setConstraintSet(null)
            constraintLayout.requestLayout()
        } else {
            binding.txtInitial.visibility = View.GONE
        }

        // Place the label after the add button
        if (addIcon) {
            binding.btnAdd.visibility = View.VISIBLE
            val margin = resources.getDimension(R.dimen.round_margin).toInt() // getting the values from R.dimen
            val constraintLayout = findViewById<View>(R.id.constraintLayout) as ConstraintLayout
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)
            // Runs after the initial-circle branch, so when both flags are true this connect
            // replaces the label's start anchor and the label follows the add button.
            constraintSet.connect(binding.txtLabel.id, ConstraintSet.START, binding.btnAdd.id, ConstraintSet.END, margin)
            constraintSet.applyTo(constraintLayout)
            constraintLayout.setConstraintSet(null)
            constraintLayout.requestLayout()
        } else {
            binding.btnAdd.visibility = View.GONE
        }

    }

    /**
     * Works in either order with checkingForUpdates; the URL is used only while checking is true.
     */
    fun setLoadingGif(url: String) {
        loadingGifUrl = url
        updateLoadingIndicator()
    }

    /**
     * Set the end value color based on the 'lightEndValue' parameter
     */
    fun updateEndValueColor() {
        // lightEndValue true gives settings_dark_grey, false gives mb_red.
        if (lightEndValue) {
            val textColor = resources.getColor(R.color.settings_dark_grey, null)
            binding.txtEndValue.setTextColor(textColor)
        } else {
            val textColor = resources.getColor(R.color.mb_red, null)
            binding.txtEndValue.setTextColor(textColor)
        }
    }

    /**
     * Set the larger text style and size based on the 'largeTextValue' parameter
     */
    fun updateLargeTextStyle() {
        if (largeTextValue) {
            // The dimension is already in pixels, hence COMPLEX_UNIT_PX so the size is not scaled
            // a second time.
            val textSize = resources.getDimension(R.dimen.normal_text_size)
            binding.txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            binding.txtLabel.setTypeface(Typeface.create(binding.txtLabel.typeface, Typeface.BOLD))
        } else {
            // The non-large path only resets the weight; a text size set by an earlier large call
            // stays.
            binding.txtLabel.setTypeface(Typeface.create(binding.txtLabel.typeface, Typeface.NORMAL))
        }
    }

    /**
     * Show or hide the loading indicator based on the 'checkingForUpdates' parameter
     */
    fun updateLoadingIndicator() {
        if (checkingForUpdates) {
            // A non-empty URL replaces the GIF in imgLoading and hides the progress bar; an empty
            // URL only shows the progress bar and leaves imgLoading's visibility as it was.
            if (loadingGifUrl.isNotEmpty()) {
                val requestBuilder: RequestBuilder<GifDrawable> = Glide.with(context)
                    .asGif()
                    .load(loadingGifUrl)
                requestBuilder.into(binding.imgLoading)
                binding.imgLoading.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }
        } else {
            binding.imgLoading.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }
    }
}
