/*
 * Turns a target Screen into NavController calls for the fragment and refuses to navigate to the
 * screen it came from. Most targets just open one destination id. Home and Dashboard first pop
 * entries off the back stack.
 */
package com.mb.android

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import java.security.InvalidParameterException
import timber.log.Timber

fun Fragment.navigate(to: Screen, from: Screen) {
    Timber.d("to  $to from $from")
    if( to == from ) throw InvalidParameterException("Can't navigate to $to")
    when(to) {
        Screen.Home -> {
            findNavController().popBackStack()
            // After the current entry is popped, everything up to and including mainActivity is
            // removed before the auth graph opens.
            findNavController().popBackStack(R.id.mainActivity, true)
            findNavController().navigate(R.id.auth_graph)
        }
        Screen.Auth -> findNavController().navigate(R.id.auth_graph)
        Screen.GetStarted -> findNavController().navigate(R.id.get_started_fragment)
        Screen.CreateAccount -> findNavController().navigate(R.id.create_account_fragment)
        Screen.SignIn -> findNavController().navigate(R.id.sign_in_fragment)
        Screen.ForgotPassword -> findNavController().navigate(R.id.forgot_password_fragment)
        Screen.Dashboard -> {
            // Inclusive pop, so get_started_fragment and anything above it leave the stack before
            // the dashboard is shown.
            findNavController().popBackStack(R.id.get_started_fragment, true)
            findNavController().navigate(R.id.fragment_dashboard)
        }
        Screen.Back -> findNavController().popBackStack()
        else -> {}
    }
}
