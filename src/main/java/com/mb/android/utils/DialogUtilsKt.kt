@file:JvmName("DialogUtilsKt")

package com.mb.android.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Shows this [DialogFragment] as a dialog fragment on the [parentFragment]
 * and sets the return code to [DialogConstants.DIALOG_FRAGMENT_RESULT_CODE]
 */
fun DialogFragment.showDialog(parentFragment: Fragment) {
    val fragmentManager = parentFragment.fragmentManager
    val ft = fragmentManager?.beginTransaction()

    // Set before the add, so the dialog can report back to the parent under this request code.
    this.setTargetFragment(parentFragment, DialogConstants.DIALOG_FRAGMENT_RESULT_CODE)

    // Any dialog already under the shared tag is removed in the same transaction, so only one
    // remains.
    val prevDialog = fragmentManager?.findFragmentByTag(DialogConstants.DIALOG_FRAGMENT_TAG)
    if (prevDialog != null) ft?.remove(prevDialog)
    ft?.addToBackStack(null)

    /* Check if added is true and that the fragment is not in being removed or detached.
    This makes sure the transaction is not committed using an invalid fragmentManager */
    if (parentFragment.isAdded && !parentFragment.isRemoving) {
        // The commit is allowed after the parent's state is saved. The dialog is then not
        // restored.
        ft?.add(this, DialogConstants.DIALOG_FRAGMENT_TAG)?.commitAllowingStateLoss()
    }
}
