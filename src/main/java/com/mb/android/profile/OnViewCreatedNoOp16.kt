/*
 * A singleton zero-argument callback whose invocation does nothing.
 */
package com.mb.android.profile

internal object OnViewCreatedNoOp16 : () -> Unit {
    override fun invoke() {
    }
}
