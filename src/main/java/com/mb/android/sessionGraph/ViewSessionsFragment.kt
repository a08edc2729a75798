/*
 * Shows the session list in Compose and opens the session entities screen when a session is
 * tapped. The screen gets the session id, its MAC address and whether the session is active.
 * Inactive sessions navigate at once. Active sessions first run the view model's device connection
 * use case, then navigate only after `lastSessionIdView` emits true. `initViewModel` builds the
 * view model with a factory carrying the MAC address from the navigation arguments when one was
 * passed, and with the default provider otherwise.
 */
package com.mb.android.sessionGraph

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import com.mb.android.R
import com.mb.android.base.BaseFragment
import kotlinx.coroutines.plus
import app.log.LogRouter

class ViewSessionsFragment : BaseFragment<ViewSessionsViewModel>() {

    private val navArgs by navArgs<ViewSessionsFragmentArgs>()

    override fun initViewModel() {
        // `navArgs` parses the fragment arguments through `ViewSessionsFragmentArgs.fromBundle`,
        // which throws when the `macAddress` key is absent, even though its value may be null.
        if (navArgs.macAddress != null) {
            LogRouter.log("ViewSessionsFragment", "Create view model with mac address")
            // The lazily cached args were just checked for null, so the `!!` below reads the same
            // non-null value.
            viewModel = ViewModelProvider(
                this,
                ViewSessionsViewModelFactory(navArgs.macAddress!!)
            )[ViewSessionsViewModel::class.java]
        } else {
            LogRouter.log("ViewSessionsFragment", "Create view model empty mac address")
            viewModel = ViewModelProvider(this)[ViewSessionsViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // Runs for each tapped session and chooses between connecting first and navigating
                // directly.
                ViewSessionsScene(viewModel, navController) { session ->
                    if (session.isActive()) {
                        LogRouter.log(ViewSessionsViewModel.TAG, "RemoteViewModel validate active device connection ${session.macAddress}")
                        // The use case runs in the view model's scope plus an error handler routed
                        // to `handleError`. Its result goes to `validateActiveDeviceConnection`
                        // together with the tapped session's MAC address.
                        viewModel.connectDeviceUseCase.invoke(
                            viewModel.viewModelScope +
                                viewModel.newErrorHandler(viewModel::handleError),
                            Unit,
                            { resource ->
                                viewModel.validateActiveDeviceConnection(resource, device = session.macAddress)
                            })

                        // Clears observers left by an earlier tap before adding one, so repeated
                        // taps do not stack observers that would each navigate.
                        viewModel.lastSessionIdView.removeObservers(viewLifecycleOwner)
                        viewModel.lastSessionIdView.observe(viewLifecycleOwner) { lastSessionId ->
                            if (lastSessionId) {
                                // The observer is removed before navigating, so a later true
                                // emission cannot trigger the same navigation again.
                                viewModel.lastSessionIdView.removeObservers(viewLifecycleOwner)
                                navController.navigate(
                                    R.id.action_viewSessionsFragment_to_sessionEntitiesFragment,
                                    bundleOf(
                                        "sessionId" to session.id,
                                        "macAddress" to session.macAddress,
                                        "isCurrentOrLastSession" to session.isActive()

                                    )
                                )
                            }
                        }

                    } else {
                        // Reached only for inactive sessions, so `isCurrentOrLastSession` is false
                        // here.
                        navController.navigate(
                            R.id.action_viewSessionsFragment_to_sessionEntitiesFragment,
                            bundleOf(
                                "sessionId" to session.id,
                                "macAddress" to session.macAddress,
                                "isCurrentOrLastSession" to session.isActive()
                            )
                        )

                    }
                }
            }
        }
    }
}
