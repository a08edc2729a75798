/*
 * Update callback for a LiveBadgeView that leaves the view unchanged.
 */
package com.mb.android.sessionGraph

internal object LiveBadgeUpdate : Function1<LiveBadgeView, Unit> {
    override fun invoke(view: LiveBadgeView) {
    }
}
