/*
 * Exposes a single LiveData of untyped values as state; the public property is the mutable object
 * itself.
 */
package com.mb.android.remote

import androidx.lifecycle.MutableLiveData
import com.mb.android.base.BaseViewModel

class RemoteViewModel : BaseViewModel() {
    private val mutableState = MutableLiveData<Any>()

    val state = mutableState

    companion object {
        private val TAG = RemoteViewModel::class.simpleName
    }
}
