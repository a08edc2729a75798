/*
 * Maps each click method to a Screen, wrapped in a new Event and set on navigateTo for observers.
 */
package com.mb.android.authentication.getStarted

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mb.android.Screen
import com.mb.android.base.BaseViewModel
import com.mb.android.ui.utils.Event

class GetStartedViewModel : BaseViewModel() {

    /**
     * Mutable only here; outside callers see it through the read-only navigateTo.
     */
    private val _navigateTo = MutableLiveData<Event<Screen>>()
    val navigateTo: LiveData<Event<Screen>> = _navigateTo

    /**
     * Setting value directly means this must be called on the main thread.
     */
    fun getStartedClicked() {
        _navigateTo.value = Event(Screen.CreateAccount)
    }

    fun signInClicked() {
        _navigateTo.value = Event(Screen.SignIn)
    }
}
