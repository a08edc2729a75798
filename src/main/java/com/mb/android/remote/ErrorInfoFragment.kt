/*
 * Shows the details of one error as a sheet. onCreate reads the error from the fragment arguments,
 * and onCreateView inflates the layout and looks up six required child views into a SheetBinding,
 * throwing if any is missing. onViewCreated then styles the card, toolbar, texts and both buttons
 * in a critical or a normal colour scheme and fills in the error's name and description. Closing
 * is signalled by posting an empty "closeErrorSheet" result to the parent fragment manager. The
 * binding lives only from onCreateView to onDestroyView.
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
import android.widget.TextView
import androidx.appcompat.widget.SheetBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.mb.android.base.BaseViewModel
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.domain.entities.products.ErrorEntity

/**
 * Used to display the details of an error.
 */
class ErrorInfoFragment: Fragment() {

    /**
     * Holds the views found in onCreateView; it is null before that and after onDestroyView, and
     * onViewCreated does nothing while it is null.
     */
    private var binding: SheetBinding? = null

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Set from the "errorArg" argument in onCreate; onViewCreated returns without styling anything
     * when it is null.
     */
    var error: ErrorEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // A missing key gives null, while a stored value of another type makes the cast throw
            // ClassCastException.
            error = it.get("errorArg") as ErrorEntity?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_error_info, container, false)
        // look up the required child views; the first missing one is reported
        var missingId = R.id.error_left_button
        val leftButton = ViewBindings.findChildViewById<View>(view, R.id.error_left_button) as Button?
        if (leftButton != null) {
            missingId = R.id.error_right_button
            val rightButton = ViewBindings.findChildViewById<View>(view, R.id.error_right_button) as Button?
            if (rightButton != null) {
                missingId = R.id.error_card
                val cardLayout = ViewBindings.findChildViewById<View>(view, R.id.error_card) as ConstraintLayout?
                if (cardLayout != null) {
                    // The inflated root itself must be a ConstraintLayout; the cast throws
                    // ClassCastException otherwise.
                    val layout = view as ConstraintLayout
                    missingId = R.id.error_toolbar
                    val toolbar = ViewBindings.findChildViewById<View>(view, R.id.error_toolbar) as LargeIconToolbarView?
                    if (toolbar != null) {
                        missingId = R.id.error_name
                        val nameText = ViewBindings.findChildViewById<View>(view, R.id.error_name) as TextView?
                        if (nameText != null) {
                            missingId = R.id.error_description
                            val descriptionText = ViewBindings.findChildViewById<View>(view, R.id.error_description) as TextView?
                            if (descriptionText != null) {
                                binding = SheetBinding(
                                    layout, leftButton, rightButton, cardLayout, toolbar, nameText,
                                    descriptionText, 4
                                )
                                // This is the only exit that does not throw, so a returned view
                                // always comes with a non-null binding.
                                return layout
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its readable resource name for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views of a destroyed hierarchy
        // after its view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val baseViewModel = ViewModelProvider(this)[BaseViewModel::class.java]
        binding?.let { b ->
            val error = this.error ?: return
            context?.let { ctx ->
                val isCritical: Boolean = error.isCritical == true

                // Every style value below branches on isCritical, which treats a null flag as
                // non-critical: critical errors get the light close icon, white text, the alert
                // card background and a right button with red text, others get dark text, the
                // plain card background and a right button with white text.
                val backIconId = if (isCritical) R.drawable.ic_toolbar_close_light else R.drawable.ic_close
                val generalTextColor = if (isCritical) {
                    ContextCompat.getColor(ctx, R.color.white)
                } else {
                    ContextCompat.getColor(ctx, R.color.ctTextDark)
                }

                val buttonRightBgId = if (isCritical) R.drawable.error_button_right_bg_critical else R.drawable.error_button_right_bg
                val cardViewBgColor = if (isCritical) R.drawable.action_bar_bg_alert else R.drawable.action_bar_bg
                val buttonRightTextColor = if (isCritical) {
                    ContextCompat.getColor(ctx, R.color.mb_red)
                } else {
                    ContextCompat.getColor(ctx, R.color.white)
                }
                val buttonLeftTextColor = if (isCritical) {
                    ContextCompat.getColor(ctx, R.color.white)
                } else {
                    ContextCompat.getColor(ctx, R.color.ctTextDark)
                }
                val buttonLeftBgId = if (isCritical) R.drawable.error_button_left_bg_critical else R.drawable.error_button_left_bg

                (b.d as ConstraintLayout).setBackgroundResource(cardViewBgColor)

                (b.e as LargeIconToolbarView).apply {
                    // The navigation icon closes the sheet by posting an empty "closeErrorSheet"
                    // result to the parent fragment manager, the same signal the detached branch
                    // below sends.
                    setNavigationIconWithListener(backIconId) {
                        parentFragmentManager.setFragmentResult("closeErrorSheet", bundleOf())
                    }
                }

                // The listener built with 0 goes on the view cast from b.b, and the one built with
                // the error and 1 goes on the view cast from b.c.
                val leftButtonClickListener = SheetButtonClickListener(this, 0)
                val leftBtnView = (b.b as Button).apply {
                    setOnClickListener(leftButtonClickListener)
                }

                val rightButtonClickListener =
                    RemoteViewClickListener(this, error, 1)
                val rightBtnView = (b.c as Button).apply {
                    setOnClickListener(rightButtonClickListener)
                }

                val toolbarText = resources.getString(R.string.error)

                (b.e as LargeIconToolbarView).setToolbarTitle(toolbarText)

                // set text colors
                (b.e as LargeIconToolbarView).setToolbarTitleColor(generalTextColor)
                (b.f_3 as TextView).setTextColor(generalTextColor)
                (b.g_2 as TextView).setTextColor(generalTextColor)
                // Both buttons take their text colour and background from the same isCritical
                // choice, so each button's colour and drawable always switch together.
                rightBtnView.setTextColor(buttonRightTextColor)
                rightBtnView.setBackgroundResource(buttonRightBgId)
                leftBtnView.setTextColor(buttonLeftTextColor)
                leftBtnView.setBackgroundResource(buttonLeftBgId)

                // update data
                (b.f_3 as TextView).text = error.name
                (b.g_2 as TextView).text = error.fullDescription
            } ?: run {
                // fragment is detached - close the sheet
                val result = bundleOf()
                // The let block returns Unit once styling is done, so this branch runs only when
                // context is null.
                parentFragmentManager.setFragmentResult("closeErrorSheet", result)
            }
        }
    }
}
