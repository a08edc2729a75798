/*
 * Holds no state beyond BaseViewModel, only a private log tag named after the class.
 */
package com.mb.android.remote

import com.mb.android.base.BaseViewModel

class TempReachedViewModel : BaseViewModel() {
    companion object {
        private val TAG = TempReachedViewModel::class.simpleName
    }
}
