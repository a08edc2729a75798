package com.mb.android.feedback

import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider

import com.mb.android.base.BaseFragment
import com.mb.android.ui.common.LargeIconToolbarView
import com.mb.domain.entities.analytics.AnalyticsTarget

import familyitem.FamilyItemBinding


@StabilityInferred(parameters = 0)
class FeedbackFragment : BaseFragment<FeedbackViewModel>() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FamilyItemBinding? = null
    private var backCallback: OnBackPressedCallback? = null

    override fun createViewModel() {
        setViewModel(ViewModelProvider(this)[FeedbackViewModel::class.java])
    }

    /**
     * Sends an empty result under both "closeFeedbackSheet" and "closeProfileSheet". It then drops
     * the back callback, so later back presses are no longer routed here.
     */
    fun closeSheets() {
        val result = bundleOf()
        parentFragmentManager.b0(result, "closeFeedbackSheet")
        val resultProfile = bundleOf()
        parentFragmentManager.b0(resultProfile, "closeProfileSheet")
        backCallback?.remove()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(2131558489, container, false)
        // Tracks the view being looked up, so the exception names the first absent one in this
        // order.
        var missingId = 2131361957
        val submitFeedback = ViewBindings.findChildViewById<View>(view, 2131361957) as Button?
        if (submitFeedback != null) {
            missingId = 2131361958
            val secondaryButton = ViewBindings.findChildViewById<View>(view, 2131361958) as Button?
            if (secondaryButton != null) {
                missingId = 2131362181
                val toolTitle = ViewBindings.findChildViewById<View>(view, 2131362181) as LargeIconToolbarView?
                if (toolTitle != null) {
                    missingId = 2131362714
                    val separatorView = ViewBindings.findChildViewById<View>(view, 2131362714)
                    if (separatorView != null) {
                        missingId = 2131362904
                        // Both text views must exist, but they are not passed to the binding.
                        if (ViewBindings.findChildViewById<View>(view, 2131362904) as TextView? != null) {
                            missingId = 2131362905
                            if (ViewBindings.findChildViewById<View>(view, 2131362905) as TextView? != null) {
                                val root = view as ConstraintLayout
                                binding = FamilyItemBinding(root, submitFeedback, secondaryButton, toolTitle, separatorView, 26)
                                return root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Bound to viewLifecycleOwner, so the dispatcher removes it when the view is destroyed.
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            closeSheets()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.logEvent("feedback_view", target = AnalyticsTarget.GA)
        // Relies on onCreateView having set binding, which it always does or throws.
        val binding = binding!!
        binding.toolTitle.setNavigationIconWithListener(2131230900) { closeSheets() }
        binding.submitFeedback.setOnClickListener { closeSheets() }
        // Any emission closes the sheets, and the emitted value is ignored.
        viewModel.state.observe(viewLifecycleOwner) { closeSheets() }
    }
}
