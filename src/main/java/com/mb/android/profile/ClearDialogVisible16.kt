/*
 * Sets the given profile fragment's dialogVisible flag back to false when invoked.
 */
package com.mb.android.profile

internal class ClearDialogVisible16(private val fragment: ProfileFragment) : () -> Unit {
    override fun invoke() {
        fragment.dialogVisible = false
    }
}
