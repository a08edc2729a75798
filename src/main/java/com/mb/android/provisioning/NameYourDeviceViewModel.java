/*
 * Holds the state for naming a device: a name that starts as an empty string and a loading state
 * with no initial value. Each is reachable through two fields that refer to the same LiveData
 * object. A connection use case built from the DeviceRepo singleton sits alongside them.
 */
package com.mb.android.provisioning;

import androidx.lifecycle.MutableLiveData;

import com.mb.data.repositories.DeviceRepo;

public final class NameYourDeviceViewModel extends com.mb.android.base.BaseViewModel {
    public final MutableLiveData name = new MutableLiveData<>("");
    /**
     * Same object as name, so a value set through either field reaches observers of both.
     */
    public final MutableLiveData exposedName = name;
    public final MutableLiveData loadingState = new MutableLiveData<>();
    /**
     * Same object as loadingState; there is no separate read-only copy.
     */
    public final MutableLiveData exposedLoadingState = loadingState;
    public final com.mb.domain.entities.device.control.connection.ConnectionActionUseCase connectionClient;

    public NameYourDeviceViewModel() {
        DeviceRepo repository = DeviceRepo.Companion.getInstance();
        // Built once per view model from the shared DeviceRepo.
        connectionClient = new com.mb.domain.entities.device.control.connection.ConnectionActionUseCase(repository, 0);
    }
}
