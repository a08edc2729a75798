/*
 * Shows the forgot-password screen as a Compose tree that draws ForgotPasswordScene against this
 * fragment's view model. It logs a view event, then forwards each unhandled navigateTo screen to
 * navigate, with ForgotPassword as the origin.
 */
package com.mb.android.authentication.forgotPassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.mb.android.Screen
import com.mb.android.navigate
import com.mb.domain.entities.analytics.AnalyticsTarget

class ForgotPasswordFragment : Fragment() {
    /**
     * Scoped to this fragment, so the same instance outlives view recreation; the factory builds
     * it.
     */
    private val viewModel by viewModels<ForgotPasswordViewModel> {
        ForgotPasswordViewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every onCreateView, so coming back from the back stack logs the view again.
        viewModel.logEvent(
            "auth_forgot_password_view",
            analyticsTarget = AnalyticsTarget.GA
        )

        viewModel.navigateTo.observe(viewLifecycleOwner) {
            // Take the screen only once; later deliveries of the same event are ignored
            it.getContentIfNotHandled()?.let { screen ->
                navigate(screen, Screen.ForgotPassword)
            }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    ForgotPasswordScene(viewModel)
                }
            }
        }
    }
}
