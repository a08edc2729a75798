package com.mb.android.remote

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Obsługa wyniku z arkusza opinii: ukrywa nakładkę i zwija arkusz.
 */
class FeedbackSheetResultListener(private val fragment: RemoteFragment) : Function2<String, Bundle, Unit> {
    /**
     * Safe calls skip a missing overlay or sheet; the key and bundle go unused.
     */
    override fun invoke(key: String, bundle: Bundle) {
        fragment.loadingOverlay?.visibility = View.GONE
        fragment.bottomSheet?.sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
