/*
 * After layout, stores the picker container's measured height in pickerWidth and asks the view
 * model for temperatures. It then unregisters fragment.layoutListener, which must be this listener
 * for it to run only once.
 */
package com.mb.android.remote

import android.view.ViewTreeObserver

class RemoteSetTempLayoutListener(val fragment: RemoteSetTempFragment): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        //Get picker container height after initial layout displayed
        fragment.pickerWidth = fragment.binding!!.containerTempPicker.measuredHeight

        (fragment.viewModel as RemoteSetTempViewModel).getTemperatures()

        fragment.binding!!.containerTempPicker.viewTreeObserver.removeOnGlobalLayoutListener(fragment.layoutListener)
    }
}
