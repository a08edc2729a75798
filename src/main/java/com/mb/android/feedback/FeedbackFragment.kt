/*
 * Shows a feedback screen inside sheets owned by the parent and closes them by posting fragment
 * results. Both answer buttons record that feedback was received before closing, and the positive
 * one also asks Play for an in-app review. The back key, the toolbar close icon and any showForm
 * update all lead to closeSheets, which also drops the back callback.
 */
package com.mb.android.feedback

import com.google.android.play.core.review.ReviewManagerFactory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider

import com.mb.android.base.BaseFragment
import com.mb.domain.entities.analytics.AnalyticsTarget

import com.mb.android.databinding.FragmentFeedbackBinding
import com.mb.android.R

@StabilityInferred(parameters = 0)
class FeedbackFragment : BaseFragment<FeedbackViewModel>() {

    /**
     * The binding is non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentFeedbackBinding? = null
    private var backCallback: OnBackPressedCallback? = null

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[FeedbackViewModel::class.java]
    }

    /**
     * Posts empty results under the feedback and profile sheet keys so listeners on the parent
     * fragment manager can react, then removes the back callback.
     */
    fun closeSheets() {
        val result = bundleOf()
        parentFragmentManager.setFragmentResult("closeFeedbackSheet", result)
        val resultProfile = bundleOf()
        parentFragmentManager.setFragmentResult("closeProfileSheet", resultProfile)
        backCallback?.remove()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)
        // bind throws, naming the first required view the layout lacks.
        binding = FragmentFeedbackBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Removing any earlier callback first keeps repeated onStart calls from stacking duplicate
        // back handlers.
        backCallback?.remove()
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            closeSheets()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.logEvent("feedback_view", analyticsTarget = AnalyticsTarget.GA)
        // This is non-null here because onCreateView has just set the binding.
        val binding = binding!!
        binding.feedbackToolbar.setNavigationIconWithListener(R.drawable.ic_close) { closeSheets() }
        // A happy user is asked for a store rating through Play's in-app review, once.
        binding.btnLoveIt.setOnClickListener {
            viewModel.setFeedbackReceived()
            val activity = requireActivity()
            val reviewManager = ReviewManagerFactory.create(activity)
            // The review is launched only after the request succeeds; a failed request is ignored,
            // and the sheets close at once either way.
            reviewManager.requestReviewFlow().addOnSuccessListener { reviewManager.launchReviewFlow(activity, it) }
            closeSheets()
        }
        binding.btnNeedsWork.setOnClickListener {
            viewModel.setFeedbackReceived()
            closeSheets()
        }
        // Any emitted value closes the sheets, whether it is true or false.
        viewModel.showForm.observe(viewLifecycleOwner) { closeSheets() }
    }
}
