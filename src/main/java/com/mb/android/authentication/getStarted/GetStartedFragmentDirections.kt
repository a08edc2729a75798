/*
 * An empty class with a private constructor and an empty companion object, so it has nothing to
 * create or call.
 */
package com.mb.android.authentication.getStarted

@Suppress("UNUSED_PARAMETER")
class GetStartedFragmentDirections private constructor() {

    companion object
}
