/*
 * Creates a new LiveBadgeView for the given context on each call.
 */
package com.mb.android.sessionGraph

import android.content.Context

internal object LiveBadgeFactory : Function1<Context, LiveBadgeView> {
    override fun invoke(context: Context): LiveBadgeView {
        return LiveBadgeView(context)
    }
}
