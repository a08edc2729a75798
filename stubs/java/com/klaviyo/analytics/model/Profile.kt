// Stand-in for the Klaviyo Android SDK (not served by the registry), written from the app's callers.
package com.klaviyo.analytics.model

import java.io.Serializable

class Profile {
    val properties = linkedMapOf<String, Serializable?>()

    fun setEmail(email: String?) = setProperty(ProfileKey.CUSTOM("email"), email)

    fun setExternalId(externalId: String?) = setProperty(ProfileKey.CUSTOM("external_id"), externalId)

    fun setProperty(key: ProfileKey, value: Serializable?): Profile {
        properties[key.name] = value
        return this
    }
}

sealed class ProfileKey(val name: String) {
    class CUSTOM(name: String) : ProfileKey(name)
}
