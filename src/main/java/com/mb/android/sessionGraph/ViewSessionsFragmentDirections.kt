/*
 * Declares no actions, and its private constructor blocks creating instances.
 */
package com.mb.android.sessionGraph

class ViewSessionsFragmentDirections private constructor() {
    companion object {
    }
}
