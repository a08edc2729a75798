/*
 * Holds the remote screen's arguments: a required address and an optional deepLink. It converts
 * them to and from a Bundle or a SavedStateHandle. Both readers throw IllegalArgumentException
 * when the address key is missing or holds null. They fill deepLink with an empty string only when
 * its key is absent. The writers store both keys, so a write followed by a read returns the same
 * values.
 */
package com.mb.android.remote

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RemoteFragmentArgs(
    val address: String,
    val deepLink: String? = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RemoteFragmentArgs {
            bundle.classLoader = RemoteFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("address")) {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
            // If deepLink was stored as null, the result keeps null; only a bundle that lacks the
            // key gets the empty default.
            return RemoteFragmentArgs(
                address = bundle.getString("address")
                    ?: throw IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value."),
                deepLink = if (bundle.containsKey("deepLink")) bundle.getString("deepLink") else "",
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RemoteFragmentArgs {
            if (!savedStateHandle.contains("address")) {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
            return RemoteFragmentArgs(
                address = savedStateHandle.get<String>("address")
                    ?: throw IllegalArgumentException(
                        "Argument \"address\" is marked as non-null but was passed a null value"
                    ),
                deepLink = if (savedStateHandle.contains("deepLink")) savedStateHandle.get<String>("deepLink") else "",
            )
        }
    }

    /**
     * deepLink is written even when it is null, so fromBundle later returns null rather than the
     * empty default.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("address", address)
            putString("deepLink", deepLink)
        }
    }

    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().apply {
            set("address", address)
            set("deepLink", deepLink)
        }
    }
}
