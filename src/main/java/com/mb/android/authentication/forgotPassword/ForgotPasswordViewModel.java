/*
 * Holds forgot-password screen state as LiveData: a loading flag that starts false, an email that
 * starts empty and an error that starts unset.
 */
package com.mb.android.authentication.forgotPassword;

import androidx.lifecycle.MutableLiveData;

import com.mb.android.base.BaseViewModel;

public final class ForgotPasswordViewModel extends BaseViewModel {
    public final MutableLiveData isLoading = new MutableLiveData(Boolean.FALSE);
    /**
     * Same object as isLoading; emailLive and errorLive likewise alias their fields.
     */
    public final MutableLiveData isLoadingLive = this.isLoading;
    public final MutableLiveData email = new MutableLiveData("");
    public final MutableLiveData emailLive = this.email;
    public final MutableLiveData error = new MutableLiveData();
    public final MutableLiveData errorLive = this.error;
}
