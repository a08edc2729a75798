/*
 * Holds sign-up state as LiveData: the name starts empty and the error starts unset, and each Live
 * field is the same object as its partner.
 */
package com.mb.android.authentication.createAccount;

import androidx.lifecycle.MutableLiveData;

import com.mb.android.base.BaseViewModel;

public final class SignUpViewModel extends BaseViewModel {
    public final MutableLiveData name = new MutableLiveData("");
    public final MutableLiveData nameLive = this.name;
    public final MutableLiveData error = new MutableLiveData();
    public final MutableLiveData errorLive = this.error;
}
