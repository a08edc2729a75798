package com.mb.android.profile

import android.view.View
import com.mb.domain.entities.device.DeviceCallbacks

/** [kind] 0 reports a remove click for [device], any other value an alert click. */
class DeviceItemClickListener(
    private val adapter: ProfileDevicesAdapter,
    private val device: DeviceCallbacks,
    private val kind: Int) : View.OnClickListener {

    /**
     * Each listener is bound to one device and one kind at construction.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> adapter.onClickRemove(device)
            else -> adapter.onShowAlert(device)
        }
    }
}
