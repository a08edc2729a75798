/*
 * Runnable that switches the update-available fragment to its third page.
 */
package com.mb.android.firmware

class PageThreeRunnable(private val fragment: UpdateAvailableFragment) : Runnable {
    override fun run() {
        fragment.showPage(UpdateAvailableFragment.UpdateAvailablePage.PAGE_THREE)
    }
}
