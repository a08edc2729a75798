/*
 * A shared callback object that performs no action when called.
 */
package com.mb.android.profile

internal object OnViewCreatedNoOp17 : () -> Unit {
    override fun invoke() {
    }
}
