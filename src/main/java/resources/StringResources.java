/*
 * Collects named int constants in a holder that has nothing but fields and cannot be instantiated,
 * because it is abstract. Every value is a literal, so the Java compiler copies it into each class
 * that reads it, and a changed number only reaches callers after they are recompiled. The fields
 * fall into two runs, each sorted by name with rising values. The two runs interleave in value,
 * and no number repeats.
 */
package resources;

public abstract class StringResources {
    /**
     * The first run starts here, and its values have gaps because constants in the second run fill
     * them, such as advanced at 2132017179 just below androidx_startup at 2132017180.
     */
    public static final int androidx_startup = 2132017180;
    public static final int auth_account_type = 2132017184;
    public static final int call_notification_answer_action = 2132017197;
    public static final int call_notification_answer_video_action = 2132017198;
    public static final int call_notification_decline_action = 2132017199;
    public static final int call_notification_hang_up_action = 2132017200;
    public static final int call_notification_incoming_text = 2132017201;
    public static final int call_notification_ongoing_text = 2132017202;
    public static final int call_notification_screening_text = 2132017203;
    /**
     * cas_error_request_timed_out and cas_error_some_problem_occurred, at 2132017212 and
     * 2132017213, fall between cas_error_no_internet at 2132017211 and cas_error_unauthorized at
     * 2132017214 in the second run. The cas_error names therefore span both runs, and both must be
     * checked before adding one.
     */
    public static final int cas_error_request_timed_out = 2132017212;
    public static final int cas_error_some_problem_occurred = 2132017213;
    public static final int common_google_play_services_enable_button = 2132017228;
    public static final int common_google_play_services_enable_text = 2132017229;
    public static final int common_google_play_services_enable_title = 2132017230;
    public static final int common_google_play_services_install_button = 2132017231;
    public static final int common_google_play_services_install_text = 2132017232;
    public static final int common_google_play_services_install_title = 2132017233;
    public static final int common_google_play_services_notification_channel_name = 2132017234;
    public static final int common_google_play_services_notification_ticker = 2132017235;
    public static final int common_google_play_services_unknown_issue = 2132017236;
    public static final int common_google_play_services_unsupported_text = 2132017237;
    public static final int common_google_play_services_update_button = 2132017238;
    public static final int common_google_play_services_update_text = 2132017239;
    public static final int common_google_play_services_update_title = 2132017240;
    public static final int common_google_play_services_updating_text = 2132017241;
    public static final int common_google_play_services_wear_update_text = 2132017242;
    public static final int common_open_on_phone = 2132017243;
    public static final int common_signin_button_text = 2132017244;
    public static final int common_signin_button_text_long = 2132017245;
    /**
     * This constant takes 2132017355, the only gap between domain_error_gone at 2132017354 and
     * domain_error_legacy_device_connected at 2132017356. A new constant must not reuse this value
     * or any other value in the class.
     */
    public static final int domain_error_incompatible_device_connected = 2132017355;
    public static final int status_bar_notification_info_overflow = 2132017872;
    /**
     * The second run starts here, at 2132017179, which is lower than any value in the first run.
     */
    public static final int advanced = 2132017179;
    public static final int appetizer = 2132017183;
    public static final int baked = 2132017186;
    public static final int beef = 2132017187;
    /**
     * Sorted by name, the level names come out as advanced 2132017179, beginner 2132017188,
     * intermediate 2132017474 and master 2132017556. Their numeric order therefore does not follow
     * the order their names suggest, so the values must not be used to rank them.
     */
    public static final int beginner = 2132017188;
    public static final int boiled = 2132017189;
    public static final int braised = 2132017196;
    public static final int cas_error_cognito_error = 2132017205;
    public static final int cas_error_connection_timeout = 2132017206;
    public static final int cas_error_email_not_found = 2132017207;
    public static final int cas_error_empty_credentials = 2132017208;
    public static final int cas_error_internal_server_error = 2132017209;
    public static final int cas_error_invalid_email = 2132017210;
    public static final int cas_error_no_internet = 2132017211;
    public static final int cas_error_unauthorized = 2132017214;
    public static final int cas_error_user_exists = 2132017215;
    public static final int cas_error_wrong_credentials = 2132017216;
    public static final int cas_error_wrong_entity_parsing = 2132017217;
    public static final int cas_error_wrong_name = 2132017218;
    public static final int cas_error_wrong_password = 2132017219;
    public static final int cocktails = 2132017226;
    public static final int dessert = 2132017290;
    public static final int domain_error_aws_connection = 2132017343;
    public static final int domain_error_aws_setup_failed = 2132017344;
    public static final int domain_error_ble_connection = 2132017345;
    public static final int domain_error_ble_discovery = 2132017346;
    public static final int domain_error_ble_no_internet_access = 2132017347;
    public static final int domain_error_ble_no_network_found = 2132017348;
    public static final int domain_error_ble_wrong_password = 2132017349;
    public static final int domain_error_error_bad_request = 2132017350;
    public static final int domain_error_error_sending_command = 2132017351;
    public static final int domain_error_error_updating_device = 2132017352;
    public static final int domain_error_forbidden_request = 2132017353;
    public static final int domain_error_gone = 2132017354;
    public static final int domain_error_legacy_device_connected = 2132017356;
    public static final int domain_third_party_error = 2132017357;
    /**
     * fiveToSixHours at 2132017439 is lower than oneToTwoHours at 2132017665, thirtyToSixtyMin at
     * 2132017920 and zeroToThirtyMin at 2132017953. Comparing these values therefore does not
     * order the spans their names describe.
     */
    public static final int fiveToSixHours = 2132017439;
    public static final int fried = 2132017454;
    public static final int grilled = 2132017464;
    public static final int handcrafted = 2132017465;
    public static final int intermediate = 2132017474;
    public static final int master = 2132017556;
    public static final int oneToTwoHours = 2132017665;
    public static final int other = 2132017666;
    public static final int pork = 2132017684;
    public static final int poultry = 2132017685;
    public static final int recipes_error_server_error = 2132017740;
    public static final int roasted = 2132017792;
    public static final int sauce_and_rubs = 2132017793;
    public static final int seafood = 2132017797;
    public static final int seared = 2132017810;
    public static final int sides = 2132017841;
    public static final int sixPlusHours = 2132017867;
    public static final int smoked = 2132017868;
    public static final int steamed = 2132017873;
    public static final int thirtyToSixtyMin = 2132017920;
    public static final int threeToFourHours = 2132017921;
    /**
     * The four wifi_strength values rise in name order, from high through low and medium to
     * unknown, so a larger number does not mean a stronger signal.
     */
    public static final int wifi_strength_high = 2132017949;
    public static final int wifi_strength_low = 2132017950;
    public static final int wifi_strength_medium = 2132017951;
    public static final int wifi_strength_unknown = 2132017952;
    public static final int zeroToThirtyMin = 2132017953;
}
