/*
 * Extends the base view model without adding any fields or methods.
 */
package com.mb.android.provisioning;

import androidx.lifecycle.MutableLiveData;

public final class DeviceSetupViewModel extends com.mb.android.base.BaseViewModel {
    public DeviceSetupViewModel() {
        new MutableLiveData<>();
    }
}
