/*
 * Shows the sign-in screen as Compose content inside a fragment. onCreateView logs a view event,
 * sends each unhandled navigation event from SignInViewModel to navigate with SignIn as the
 * origin, and returns a ComposeView that draws SignInScene in a MaterialTheme.
 */
package com.mb.android.authentication.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.mb.android.R
import com.mb.android.Screen
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.android.navigate

class SignInFragment : Fragment() {
    private val viewModel: SignInViewModel by viewModels { SignInViewModelFactory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel.logEvent("auth_sign_in_view", analyticsTarget = AnalyticsTarget.GA)

        viewModel.navigateTo.observe(viewLifecycleOwner) {
            // An event whose content has already been handled yields null and triggers no
            // navigation.
            it.getContentIfNotHandled()?.let { screen ->
                navigate(screen, Screen.SignIn)
            }
        }

        // Nothing happens when the fragment has no activity or the layout lacks layoutTopScreen.
        activity?.findViewById<View?>(R.id.layoutTopScreen)?.also {
            // The listener returns the insets unchanged and replaces any inset listener already
            // set on that view.
            ViewCompat.setOnApplyWindowInsetsListener(it) { _, insets -> insets }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    SignInScene(viewModel)
                }
            }
        }
    }
}
