package com.mb.android.remote

/**
 * Private constructor and empty companion: no instances and no navigation actions.
 */
class RemoteFragmentDirections private constructor() {
    companion object
}
