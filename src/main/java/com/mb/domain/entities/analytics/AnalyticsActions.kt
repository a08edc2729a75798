/*
 * Defines the analytics contract and a shared catalogue of event names and parameter keys.
 * Implementations receive events through logEvent, attach user details with identifyProfile and
 * drop them with resetProfile. The companion keeps every name as a bare string constant. eventOf
 * builds the logged event name by putting a brand prefix in front, and it reads that prefix from
 * AppContext.brand() on each call. The keys listed under Params are plain constants that fit the
 * Bundle logEvent accepts, and nothing here prefixes them.
 */
package com.mb.domain.entities.analytics

import android.os.Bundle

import com.google.android.gms.measurement.internal.AppContext
import com.mb.android.MasterbuiltApplication
import com.mb.domain.architecture.AppGlobals

interface AnalyticsActions {
    /**
     * Both bundle and appVersion default to null, so a caller may pass only the event name. What
     * null means is left to each implementation.
     */
    fun logEvent(event: String, bundle: Bundle? = null, appVersion: String? = null)

    /**
     * userId is the only nullable argument. The type requires email, locale and country to be
     * non-null strings, though it still lets them be empty, and the consent flag must always be
     * given.
     */
    fun identifyProfile(
        profilingAccepted: Boolean,
        email: String,
        userId: String?,
        locale: String,
        country: String
    )

    /**
     * Counterpart to identifyProfile. It takes no arguments, so the implementation alone decides
     * which stored profile state it clears.
     */
    fun resetProfile()

    companion object {

        // @JvmStatic lets Java call AnalyticsActions.eventOf directly. The result is the prefix
        // plus the bare name: if brand() returns "kamadojoe", eventOf(DEVICE_ADD) gives
        // "kj_device_add", and with "masterbuilt" or any other brand it gives "mb_device_add". The
        // input is not inspected, so a name that is already prefixed gets a second prefix.
        @JvmStatic
        fun eventOf(event: String): String {
            return "${prefixParam()}$event"
        }

        // Picks one of exactly two prefixes. The else branch sends any unmatched brand to "mb_",
        // so the result is never empty and never depends on a brand list beyond the two flavor
        // constants.
        private fun prefixParam(): String {
            val application: MasterbuiltApplication = AppGlobals.application
            return when (AppContext.brand()) {
                FLAVOR_KAMADOJOE -> "kj_"
                FLAVOR_MASTERBUILT -> "mb_"
                else -> "mb_"
            }
        }

        //****Events
        const val USER_CONSENT: String = "user_consent"
        // Event names from here on are stored without the brand prefix, which eventOf adds.
        const val AD_CLICKED = "ad_clicked"
        const val PUSH_NOTIFICATION_CLICKED = "push_notification_clicked"

        // Device
        const val DEVICE_TRY_AGAIN = "device_try_again"
        const val DEVICE_WIFI_SUPPORT = "device_wifi_support"
        const val DEVICE_CONNECTED_TO_AWS = "device_connected_to_aws"
        const val DEVICE_SUCCESSFUL_CONNECTION = "device_successful_connection"
        const val DEVICE_MODEL = "device_model"
        // Unlike its neighbours, the value has no device_ part, so a search for this logged name
        // must use mac_address.
        const val DEVICE_MAC_ADDRESS = "mac_address"
        const val DEVICE_ERROR = "device_error"

        //Events navigation
        const val DEVICES_VIEW = "devices_view"
        const val DEVICE_ADD = "device_add"
        const val DEVICE_SEARCHING_VIEW = "device_searching_view"
        const val DEVICE_FOUND_VIEW = "device_found_view"
        const val DEVICE_SUCCESS_VIEW = "device_success_view"
        const val DEVICE_TROUBLE_CONNECTING_VIEW = "device_trouble_connecting_view"
        const val DEVICE_TROUBLE_SUPPORT = "device_trouble_support"
        const val DEVICE_NAME_VIEW = "device_name_view"
        const val DEVICE_SELECT_WIFI_NETWORK_VIEW = "device_select_wifi_network_view"
        const val DEVICE_CONNECT_VIEW = "device_connect_view"
        const val DEVICE_SELECT_VIEW = "device_select_view"

        // Device settings
        const val DEVICE_SETTINGS_VIEW = "device_settings_view"
        const val DEVICE_SETTINGS_TEMP_UNIT = "device_settings_temp_unit"
        const val DEVICE_SETTINGS_UPDATE_FIRMWARE = "device_settings_update_firmware"
        const val DEVICE_SETTINGS_REMOVE_DEVICE = "device_settings_remove_device"

        const val AUTH_SIGN_IN_SUBMIT = "auth_sign_in_submit"
        const val AUTH_FORGOT_PASSWORD_SUBMIT = "auth_forgot_password_submit"
        const val AUTH_CREATE_ACCOUNT_SUBMIT = "auth_create_account_submit"
        const val AUTH_CREATE_ACCOUNT_VIEW = "auth_create_account_view"
        const val AUTH_FORGOT_PASSWORD_VIEW = "auth_forgot_password_view"
        const val AUTH_SIGN_IN_VIEW = "auth_sign_in_view"

        // Firmware Updates
        const val FIRMWARE_UPDATE = "firmware_update"
        const val FIRMWARE_LATER = "firmware_later"
        const val FIRMWARE_VIEW = "firmware_view"
        const val FIRMWARE_VIEW_UPDATE = "firmware_view_update"

        //Remote
        const val REMOTE_VIEW = "remote_view"
        const val REMOTE_COOK_STARTED = "remote_cook_started"
        const val REMOTE_SET_TIME = "remote_set_time"
        const val REMOTE_SET_TEMP = "remote_set_temp"
        const val REMOTE_POWER_OFF = "remote_power_off"
        const val REMOTE_DEVICE_SETTINGS = "remote_device_settings"
        const val REMOTE_PROBE_SELECTION = "remote_probe_selection"
        const val REMOTE_SET_ACCESORY_MODE = "remote_set_accessory_mode"
        const val REMOTE_SET_TEMP_UNIT = "remote_set_temp_unit"
        const val REMOTE_PROBE_NUM = "remote_probe_num"
        const val REMOTE_PROBE_SET_TEMP = "remote_probe_set_temp"
        const val REMOTE_SET_TIME_MINUTES = "remote_set_time_minutes"
        const val REMOTE_SET_TEMP_TEMPERATURE = "remote_set_temp_temperature"

        // Profile
        const val PROFILE_MY_INFO_VIEW = "profile_my_info_view"
        const val PROFILE_VIEW = "profile_view"
        const val PROFILE_ALLOW_NOTIFICATIONS = "profile_allow_notifications"
        const val PROFILE_ALLOW_NOTIFICATIONS_TOGGLED = "profile_allow_notifications_toggled"
        const val PROFILE_SUPPORT = "profile_support"
        const val PROFILE_ADD_DEVICE = "profile_add_device"
        const val PROFILE_SIGN_OUT = "profile_sign_out"
        const val PROFILE_DELETE_ACCOUNT = "profile_delete_account"

        // Feedback
        const val FEEDBACK_LOVE_IT = "feedback_love_it"
        const val FEEDBACK_NEEDS_WORK = "feedback_needs_work"
        const val FEEDBACK_VIEW = "feedback_view"

        // Recipes (Static Param)
        const val RECIPES_CATEGORY_VIEW = "recipes_category_view"
        const val RECIPES_DETAIL_VIEW = "recipes_detail_view"
        const val RECIPES_VIEW = "recipes_view"
        const val RECIPES_FILTER_VIEW = "recipes_filter_view"
        const val RECIPES_FILTER_APPLY = "recipes_filter_apply"
        const val RECIPES_MONTH = "recipes_month"
        const val RECIPES_FAVORITE = "recipes_favorite"
        const val RECIPES_UNFAVORITE = "recipes_unfavorite"
        const val RECIPES_COOKING_STYLE = "recipes_cooking_style"
        const val RECIPES_FOOD_TYPE = "recipes_food_type"


        //***** Params
        const val AD_URL = "ad_url"
        // From the Params marker on, the constants name event parameters rather than events.
        // Nothing in this file passes them through eventOf, so they are used exactly as written.
        const val MARKETING_ACCEPTED = "marketing_accepted"
        const val PN_TITLE = "pn_title"

        // Device
        const val ERROR_CODE = "error_code"

        // Filter
        const val FILTER_COOKING_STYLES = "filter_cooking_styles"
        const val FILTER_FOOD_TYPES = "filter_food_types"
        const val FILTER_SKILL_LEVEL = "filter_skill_level"
        const val FILTER_COOK_TIMES = "filter_cook_times"

        //Recipe
        const val RECIPE_TITLE = "recipe_title"
        const val RECIPE_ID = "recipe_id"
        const val RECIPE_COOKING_STYLE_VALUE = "recipe_cooking_style_value"
        const val RECIPE_FOOD_TYPE_VALUE = "recipe_food_type_value"

        // prefixParam matches these against AppContext.brand(), so changing either value changes which prefix
        // is picked.
        const val FLAVOR_MASTERBUILT = "masterbuilt"
        const val FLAVOR_KAMADOJOE = "kamadojoe"
    }
}
