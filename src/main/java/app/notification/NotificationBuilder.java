/*
 * Collects notification settings in public fields and turns them into a platform Notification.
 * build wraps this object in a FamilyItemBinding, whose builder field holds the
 * Notification.Builder, lets the current style apply itself to that binding, builds, then stores
 * the style's signature in the result's extras under the compat template key. setStyle keeps style
 * and its target pointing at each other.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import app.analytics.AnalyticsDelegate;

import compat.FamilyItemBinding;

import java.util.ArrayList;

public final class NotificationBuilder {
    public CharSequence contentInfo;
    public PendingIntent contentIntent;
    public CharSequence contentText;
    public CharSequence contentTitle;
    public final Context context;
    public Bundle extras;
    public String groupKey;
    public boolean groupSummary;
    public int progress;
    public int progressMax;
    public IconCompat largeIcon;
    public int number;
    public boolean onlyAlertOnce;
    public int priority;
    public AnalyticsDelegate style;
    public String channelId;
    public final ArrayList actions = new ArrayList();
    public final Notification notification = new Notification();
    public final ArrayList messages = new ArrayList();
    public final boolean showBadge;
    public final ArrayList people = new ArrayList();
    public final ArrayList persons;
    public boolean showWhen = true;
    public boolean localOnly = false;
    public int visibility = 0;
    public int groupAlertBehavior = 0;
    public int notificationColor = 0;
    public boolean ongoing = false;
    public boolean isSilent = false;
    public int badgeIconType = 0;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The timestamp is taken when the builder is created, not when build runs.
        this.notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = -1;
        this.priority = 0;
        this.persons = new ArrayList();
        this.showBadge = true;
    }

    /**
     * Null comes back as null; text over 5120 chars is cut to its first 5120, so a 6000-char text
     * returns chars 0 to 5119, and shorter text is returned as is.
     */
    public static CharSequence truncateText(CharSequence charSequence) {
        if (charSequence == null) {
            return charSequence;
        }
        return charSequence.length() > 5120 ? charSequence.subSequence(0, 5120) : charSequence;
    }

    public final Notification build() {
        FamilyItemBinding familyItemBinding = new FamilyItemBinding(this);
        AnalyticsDelegate analyticsDelegate = ((NotificationBuilder) familyItemBinding.notificationBuilder).style;
        if (analyticsDelegate != null) {
            // The style is applied before build so its changes reach the built notification.
            analyticsDelegate.handleAnnotations(familyItemBinding);
        }
        Notification build = ((Notification.Builder) familyItemBinding.builder).build();
        if (analyticsDelegate != null) {
            ((NotificationBuilder) familyItemBinding.notificationBuilder).style.getClass();
        }
        // The signature is recorded only when there is a style, the built notification has extras,
        // and the signature is non-null.
        if (analyticsDelegate != null) {
            Bundle extras = build.extras;
            if (extras != null) {
                String signature = analyticsDelegate.getSignature();
                if (signature != null) {
                    extras.putString("androidx.core.app.extra.COMPAT_TEMPLATE", signature);
                }
            }
        }
        return build;
    }

    /**
     * With z true the bits of i5 are ORed in; with false they are cleared by AND with the
     * complement, so for i5 = 0x2 and flags 0x3 clearing gives 0x1.
     */
    public final void setFlag(int i5, boolean z) {
        Notification notification = this.notification;
        if (z) {
            notification.flags = i5 | notification.flags;
        } else {
            notification.flags = (~i5) & notification.flags;
        }
    }

    public final void setStyle(AnalyticsDelegate analyticsDelegate) {
        if (this.style != analyticsDelegate) {
            this.style = analyticsDelegate;
            // Stops for a null style or one already targeting this builder.
            if (analyticsDelegate == null || ((NotificationBuilder) analyticsDelegate.target) == this) {
                return;
            }
            // Once the target is set, the recursive call finds the same style and returns at once.
            analyticsDelegate.target = this;
            setStyle(analyticsDelegate);
        }
    }
}
