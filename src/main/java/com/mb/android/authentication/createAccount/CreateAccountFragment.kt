package com.mb.android.authentication.createAccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.mb.android.R
import com.mb.android.Screen
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.user.UserEntity
import com.mb.domain.entities.user.UserEntityParams
import com.mb.domain.entities.user.UserUseCase2
import kotlin.collections.unsigned.a_2
import kotlinx.coroutines.plus
import app.log.LogRouter

class CreateAccountFragment : Fragment() {

    val viewModel: SignUpViewModel by viewModels { CreateAccountViewModelFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Sent on every view creation, including when the view is rebuilt after returning from the
        // back stack.
        viewModel.trackEvent("auth_create_account_view", target = AnalyticsTarget.GA)

        viewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            // Each navigation event is consumed only once
            val screen = if (event.hasBeenHandled) {
                null
            } else {
                // Marked handled before navigating, so the same event is not acted on again when
                // observers re-register on a new view.
                event.hasBeenHandled = true
                event.content
            }
            screen?.let {
                a_2.s(this, it, Screen.CreateAccount)
            }
        }

        // Skipped when the fragment is detached or the activity has no nav host view.
        activity?.findViewById<View>(R.id.nav_host_fragment)?.let { container ->
            ViewCompat.setOnApplyWindowInsetsListener(container, io.sentry.h(false, 5))
        }

        return ComposeView(requireContext()).apply {
            setContent {
                CreateAccountScene(viewModel) { event ->
                    when (event) {
                        is CreateAccountData -> {
                            viewModel.trackEvent("user_consent", Bundle().apply { putBoolean("marketing_accepted", event.marketing) })
                            viewModel.trackEvent("auth_create_account_submit")

                            // Clears any earlier error before a new sign-up attempt.
                            viewModel.errorMessage.value = ""

                            LogRouter.logWithDefaultType("SignUpViewModel", "signup")

                            // The email fills two parameters, and so does the marketing flag.
                            val userEntity = UserEntity(
                                event.email,
                                event.password,
                                event.firstName,
                                event.lastName,
                                event.email,
                                event.marketing,
                                event.marketing
                            )
                            // The sign-up outcome is handed to onSignUpDone.
                            UserUseCase2(
                                userRepo = UserRepo.instance,
                                storageRepo = StorageRepo.instance
                            )(
                                scope = viewModel.viewModelScope + coil.g(viewModel),
                                params = UserEntityParams(userEntity),
                                onResult = viewModel::onSignUpDone
                            )
                        }

                        BackEvent -> {
                            activity?.run {
                                onBackPressedDispatcher.d()
                            }
                        }
                    }
                }
            }
        }
    }
}
