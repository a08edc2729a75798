// Stand-in for the Klaviyo Android SDK (not served by the registry), written from the app's callers.
// Keeps what it is given in memory so tests can read it back.
package com.klaviyo.analytics

import android.content.Context
import android.content.Intent
import com.klaviyo.analytics.model.Event
import com.klaviyo.analytics.model.Profile

object Klaviyo {
    var apiKey: String? = null
        private set
    var profile: Profile? = null
        private set
    var pushToken: String? = null
        private set
    val events = mutableListOf<Event>()
    val handledPushes = mutableListOf<Intent>()

    fun initialize(apiKey: String, applicationContext: Context) {
        this.apiKey = apiKey
    }

    fun setProfile(profile: Profile) {
        this.profile = profile
    }

    fun setPushToken(pushToken: String) {
        this.pushToken = pushToken
    }

    fun createEvent(event: Event) {
        events.add(event)
    }

    fun resetProfile() {
        profile = null
    }

    fun handlePush(intent: Intent?) {
        if (intent != null) handledPushes.add(intent)
    }
}
