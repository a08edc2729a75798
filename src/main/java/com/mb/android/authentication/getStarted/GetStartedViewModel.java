/*
 * Exposes get-started events through one LiveData that starts unset; eventsLive is the same object
 * as events.
 */
package com.mb.android.authentication.getStarted;

import androidx.lifecycle.MutableLiveData;

import com.mb.android.base.BaseViewModel;

public final class GetStartedViewModel extends BaseViewModel {
    public final MutableLiveData events = new MutableLiveData();
    public final MutableLiveData eventsLive = this.events;
}
