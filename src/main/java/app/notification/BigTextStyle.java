/*
 * Notification style holding long text, which it applies to the binding's Notification.Builder as
 * a platform BigTextStyle with no big title.
 */
package app.notification;

import android.app.Notification;

import app.analytics.AnalyticsDelegate;

import compat.FamilyItemBinding;

public final class BigTextStyle extends AnalyticsDelegate {
    public CharSequence text;

    @Override
    public final void handleAnnotations(FamilyItemBinding familyItemBinding) {
        // Constructing the style with the builder registers it as that builder's style, so the
        // returned object need not be kept.
        new Notification.BigTextStyle((Notification.Builder) familyItemBinding.builder).setBigContentTitle(null).bigText(this.text);
    }

    @Override
    public final String getSignature() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }
}
