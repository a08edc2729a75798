/*
 * Hosts the account-creation screen as Compose content inside a fragment and passes its UI events
 * to CreateAccountViewModel. The scene reports either form data or a back request. Form data is
 * logged as analytics, then turned into a UserEntity for viewModel.createAccount. A back request
 * goes to the activity's back dispatcher. Navigation after that comes from the view model's
 * navigateTo LiveData, which is observed for the view's lifetime.
 */
package com.mb.android.authentication.createAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.mb.android.R
import com.mb.android.Screen
import com.mb.android.navigate
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.user.UserEntity

class CreateAccountFragment : Fragment() {

    val viewModel: CreateAccountViewModel by viewModels { CreateAccountViewModelFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // This runs on each view creation, so returning to this fragment from the back stack logs
        // the view event again.
        viewModel.logEvent("auth_create_account_view", analyticsTarget = AnalyticsTarget.GA)

        viewModel.navigateTo.observe(viewLifecycleOwner) { event ->
            // Each navigation event is consumed only once
            // Marked handled before navigating, so the same event is not acted on again when
            // observers re-register on a new view.
            event.getContentIfNotHandled()?.let {
                navigate(it, Screen.CreateAccount)
            }
        }

        // Sets a pass-through insets listener on the activity's nav host container, replacing any
        // listener already set there, so insets are neither consumed nor changed.
        activity?.findViewById<View>(R.id.nav_host_fragment)?.let { container ->
            ViewCompat.setOnApplyWindowInsetsListener(container) { _, insets -> insets }
        }

        return ComposeView(requireContext()).apply {
            setContent {
                CreateAccountScene(viewModel) { event ->
                    when (event) {
                        is CreateAccountData -> {
                            viewModel.logEvent("user_consent", Bundle().apply { putBoolean("marketing_accepted", event.marketing) })
                            viewModel.logEvent("auth_create_account_submit")

                            // The email fills two positions and the single marketing choice fills
                            // two flags.
                            val userEntity = UserEntity(
                                event.email,
                                event.password,
                                event.firstName,
                                event.lastName,
                                event.email,
                                event.marketing,
                                event.marketing
                            )
                            viewModel.createAccount(userEntity)
                        }

                        is BackEvent -> {
                            // If the fragment is detached, activity is null and the back request
                            // is dropped.
                            activity?.run {
                                onBackPressedDispatcher.onBackPressed()
                            }
                        }
                    }
                }
            }
        }
    }
}
