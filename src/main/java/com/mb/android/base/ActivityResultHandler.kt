/*
 * Routes the results of BaseViewModelFragment's activity-result launchers back into that fragment,
 * choosing the branch by requestCode. Codes 0, 2 and 3, and any other code, cast the result to
 * Boolean as a permission grant and pass it to onPermissionResult as 101, 110, 111 or 112. Code 1
 * casts it to ActivityResult and passes onBottomSheetSlide whether the activity finished OK. The
 * result type must match the launcher's contract, or the cast throws ClassCastException.
 */
package com.mb.android.base

import android.location.LocationManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

// requestCode selects which of the fragment's launchers this callback serves
class ActivityResultHandler<O>(val fragment: BaseViewModelFragment<*>, val requestCode: Int) : ActivityResultCallback<O> {
    override fun onActivityResult(result: O) {
        when (this.requestCode) {
            0 -> {
                val value = result as Boolean
                // "location" is Context.LOCATION_SERVICE and "gps" is
                // LocationManager.GPS_PROVIDER.
                val locationManager: android.location.LocationManager = this.fragment.requireContext().getSystemService("location") as android.location.LocationManager
                if (locationManager.isProviderEnabled("gps")) {
                    this.fragment.onPermissionResult(101, value)
                } else {
                    // When GPS is off, the grant is not forwarded at all, so 101 never reaches the
                    // fragment on this path.
                    this.fragment.showSettingsDialog()
                }
            }

            1 -> {
                // -1 is Activity.RESULT_OK, so a cancelled request (0) reports false.
                this.fragment.onBottomSheetSlide((result as androidx.activity.result.ActivityResult).resultCode == -1)
            }

            2 -> {
                val value = result as Boolean
                if (!value) {
                    // Record the denial in the crash reporter's log
                    FirebaseCrashlytics.getInstance().log("Bluetooth connect permission not granted")
                }
                this.fragment.onPermissionResult(110, value)
            }

            3 -> {
                val value = result as Boolean
                if (!value) {
                    FirebaseCrashlytics.getInstance().log("Bluetooth scan permission not granted")
                }
                this.fragment.onPermissionResult(111, value)
            }

            else -> {
                // Code 4, the notification launcher, lands here.
                val value = result as Boolean
                if (!value) {
                    FirebaseCrashlytics.getInstance().log("Post notification permission not granted")
                }
                this.fragment.onPermissionResult(112, value)
            }
        }
    }

}
