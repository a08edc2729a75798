/*
 * Gives a fixed, read-only table that turns snake-case event keys into readable event titles.
 * Kotlin's mapOf builds it once, from fifteen pairs, when the class loads.
 */
package analytics;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class AnalyticsEventNames {
    /**
     * The field is typed as Object, so a reader must cast it to Map before looking up a key, and
     * an unknown key gives null. Each key appears once, so no pair overwrites another, and mapOf
     * keeps the listed order when the map is iterated.
     */
    public static final Object eventNames = MapsKt.mapOf(
            new Pair("auth_sign_in_submit", "User Signed In"),
            new Pair("auth_create_account_submit", "User Registration"),
            new Pair("device_successful_connection", "Device Added"),
            new Pair("device_connected_to_aws", "Device Connected"),
            new Pair("remote_set_temp", "Set Target Temp"),
            new Pair("remote_cook_started", "Cook Started"),
            new Pair("remote_power_off", "Power Off"),
            new Pair("recipes_detail_view", "Recipe Viewed"),
            new Pair("recipes_favorite", "Recipe Favorited"),
            new Pair("recipes_unfavorite", "Recipe Unfavorited"),
            new Pair("feedback_love_it", "Feedback Positive"),
            new Pair("feedback_needs_work", "Feedback Negative"),
            new Pair("ad_clicked", "Ad Clicked"),
            new Pair("push_notification_clicked", "PN Clicked"),
            new Pair("user_consent", "User Consent")
    );
}
