/*
 * Holds one public static final int per string resource, and each value is an identifier that
 * Android's resource lookup, such as Context.getString(int) or Resources.getString(int), turns
 * into text at run time. Callers read the fields statically, and no state is shared beyond these
 * constants. The declarations form two runs. Each run is in name order with rising values, and the
 * numbers in the second run fall into the skipped spaces of the first. Because of this
 * interleaving, declaration order and numeric order differ across the file as a whole.
 */
package com.free.vpn;

/**
 * Final, with only a private constructor, so nothing can extend or instantiate the type and every
 * member is reached as R$string.name. Each initializer is a compile-time constant, so javac copies
 * the literal number into any class that reads the field. If a value here is changed, classes
 * compiled against the old number keep using it until they are recompiled.
 */
public final class R$string {
    /**
     * The first run rises by exactly one per line from 2131886080 here to 2131886127 at
     * abc_toolbar_collapse_description, which is 48 constants in a row. Names follow
     * character-code order, and uppercase letters come before lowercase. 'S' (83) and 'U' (85) are
     * both below 'a' (97), so Search and Use_no_proxy take the two lowest numbers ahead of every
     * ab_ entry.
     */
    public static final int Search = 2131886080;
    public static final int Use_no_proxy = 2131886081;
    /**
     * Each ab_ key is followed by its _title twin one number higher, for example 2131886082 and
     * 2131886083, because a name that is a prefix of a longer one sorts first. ab_tethering_44
     * (2131886098) has no _title twin, so the pattern shifts after it. A title ID therefore cannot
     * be derived as the key's ID plus one.
     */
    public static final int ab_kitkat_mss = 2131886082;
    public static final int ab_kitkat_mss_title = 2131886083;
    public static final int ab_kitkat_reconnect = 2131886084;
    public static final int ab_kitkat_reconnect_title = 2131886085;
    public static final int ab_lollipop_reinstall = 2131886086;
    public static final int ab_lollipop_reinstall_title = 2131886087;
    public static final int ab_not_route_to_vpn = 2131886088;
    public static final int ab_not_route_to_vpn_title = 2131886089;
    public static final int ab_only_cidr = 2131886090;
    public static final int ab_only_cidr_title = 2131886091;
    public static final int ab_persist_tun = 2131886092;
    public static final int ab_persist_tun_title = 2131886093;
    public static final int ab_proxy = 2131886094;
    public static final int ab_proxy_title = 2131886095;
    public static final int ab_secondary_users = 2131886096;
    public static final int ab_secondary_users_title = 2131886097;
    public static final int ab_tethering_44 = 2131886098;
    public static final int ab_vpn_reachability_44 = 2131886099;
    public static final int ab_vpn_reachability_44_title = 2131886100;
    /**
     * The abc_ entries continue the same unbroken count as the ab_ entries before them. Numeric
     * adjacency therefore does not mark a family of related keys, and a range loop over IDs would
     * mix prefixes together.
     */
    public static final int abc_action_bar_home_description = 2131886101;
    public static final int abc_action_bar_up_description = 2131886102;
    public static final int abc_action_menu_overflow_description = 2131886103;
    public static final int abc_action_mode_done = 2131886104;
    public static final int abc_activity_chooser_view_see_all = 2131886105;
    public static final int abc_activitychooserview_choose_application = 2131886106;
    public static final int abc_capital_off = 2131886107;
    public static final int abc_capital_on = 2131886108;
    public static final int abc_menu_alt_shortcut_label = 2131886109;
    public static final int abc_menu_ctrl_shortcut_label = 2131886110;
    public static final int abc_menu_delete_shortcut_label = 2131886111;
    public static final int abc_menu_enter_shortcut_label = 2131886112;
    public static final int abc_menu_function_shortcut_label = 2131886113;
    public static final int abc_menu_meta_shortcut_label = 2131886114;
    public static final int abc_menu_shift_shortcut_label = 2131886115;
    public static final int abc_menu_space_shortcut_label = 2131886116;
    public static final int abc_menu_sym_shortcut_label = 2131886117;
    public static final int abc_prepend_shortcut_label = 2131886118;
    public static final int abc_search_hint = 2131886119;
    public static final int abc_searchview_description_clear = 2131886120;
    public static final int abc_searchview_description_query = 2131886121;
    public static final int abc_searchview_description_search = 2131886122;
    public static final int abc_searchview_description_submit = 2131886123;
    public static final int abc_searchview_description_voice = 2131886124;
    public static final int abc_shareactionprovider_share_with = 2131886125;
    public static final int abc_shareactionprovider_share_with_application = 2131886126;
    public static final int abc_toolbar_collapse_description = 2131886127;
    /**
     * about is 2131886129, which skips 2131886128; that number is abi_mismatch in the second run.
     * The character order 'abc_' < 'abi_' < 'abo' holds because 'c' (99) < 'i' (105) < 'o' (111),
     * so the skipped number sits exactly where abi_mismatch falls by name.
     */
    public static final int about = 2131886129;
    public static final int account_activity_title = 2131886130;
    public static final int account_device_label = 2131886131;
    public static final int account_type_free = 2131886132;
    public static final int account_type_label = 2131886133;
    public static final int account_type_premium = 2131886134;
    public static final int account_type_special = 2131886135;
    public static final int action_cancel = 2131886136;
    public static final int action_change_server = 2131886137;
    public static final int action_disconnect = 2131886138;
    public static final int action_ok = 2131886139;
    public static final int action_reconnect = 2131886140;
    public static final int action_retry = 2131886141;
    public static final int action_settings = 2131886142;
    public static final int activity_label_server_list = 2131886143;
    /**
     * add_profile is 2131886178, not 2131886144, which would be one more than
     * activity_label_server_list. The numbers 2131886176, 2131886177 and 2131886179 belong to add,
     * add_new_vpn_hint and add_profile_name_prompt in the second run. As a result, add_profile and
     * add_profile_name_prompt hold adjacent numbers but are declared almost 590 lines apart.
     */
    public static final int add_profile = 2131886178;
    public static final int add_remote = 2131886180;
    /**
     * advanced (2131886183, second run) is a prefix of advanced_settings (2131886184), so it takes
     * the lower number.
     */
    public static final int address = 2131886181;
    public static final int advanced_settings = 2131886184;
    /**
     * all_app_prompt (2131886193) comes just before allow_vpn_changes because '_' (95) sorts below
     * 'o' (111). allowed_vpn_apps_info (2131886196) then fits between allowed_apps and
     * api_init_url (2131886197).
     */
    public static final int allow_vpn_changes = 2131886194;
    public static final int allowed_apps = 2131886195;
    public static final int api_init_url = 2131886197;
    public static final int app_desc = 2131886199;
    /**
     * The field is an int, so "" + R$string.app_name yields the digits "2131886200" and not any
     * text. The text is available only by passing the ID to a resource lookup. Overloads matter in
     * the same way: TextView.setText(int) treats the argument as an ID, while String.valueOf(int)
     * simply prints it.
     */
    public static final int app_name = 2131886200;
    /**
     * app_no_longer_exists (2131886201) follows app_name because, at the character after "app_n",
     * 'a' (97) is below 'o' (111). app (2131886198) precedes app_desc as its prefix.
     */
    public static final int appbar_scrolling_view_behavior = 2131886202;
    public static final int appbehaviour = 2131886203;
    public static final int apprest_name = 2131886204;
    public static final int apprest_name_desc = 2131886205;
    public static final int apprest_ovpn = 2131886206;
    public static final int apprest_ovpn_desc = 2131886207;
    public static final int apprest_uuid = 2131886208;
    public static final int apprest_uuid_desc = 2131886209;
    public static final int apprest_ver = 2131886210;
    public static final int apprest_vpnconf = 2131886211;
    public static final int apprest_vpnlist = 2131886212;
    public static final int as_servername = 2131886213;
    public static final int audience_server_url = 2131886214;
    public static final int auth_dialog_message = 2131886215;
    public static final int auth_dialog_title = 2131886216;
    public static final int auth_failed_behaviour = 2131886217;
    public static final int auth_pwquery = 2131886218;
    public static final int auth_username = 2131886219;
    /**
     * backup_dns is 2131886222 because avghour and avgmin take 2131886220 and 2131886221 in the
     * second run. Those two follow auth_username (2131886219) since 'u' < 'v' at the second
     * letter.
     */
    public static final int backup_dns = 2131886222;
    /**
     * basic (2131886223, second run) sorts before this entry because 's' < 't'.
     * baterry_consumption itself precedes battery_consumption_title because, at the fourth letter,
     * 'e' (101) is below 't' (116).
     */
    public static final int baterry_consumption = 2131886224;
    public static final int battery_consumption_title = 2131886225;
    /**
     * bits_per_second takes 2131886226 from the second run, so blocklocal_summary gets 2131886227
     * ('i' < 'l').
     */
    public static final int blocklocal_summary = 2131886227;
    public static final int blocklocal_title = 2131886228;
    public static final int bottom_sheet_behavior = 2131886229;
    public static final int bouncy_castle = 2131886230;
    /**
     * broken_image_cert and broken_image_cert_title (2131886231 and 2131886232) come before
     * broken_images because '_' (95) sorts below 's' (115) at the point where the names differ.
     */
    public static final int broken_images = 2131886233;
    public static final int broken_images_faq = 2131886234;
    public static final int brvah_app_name = 2131886235;
    public static final int brvah_load_end = 2131886236;
    public static final int brvah_load_failed = 2131886237;
    public static final int brvah_loading = 2131886238;
    /**
     * This number sits exactly between cancel_connection (2131886245) and cancel_connection_query
     * (2131886247) from the second run. One skipped value holds one name, and the two runs
     * together form a single name-ordered sequence.
     */
    public static final int cancel_connection_long = 2131886246;
    /**
     * The 17 numbers between cancel_connection_long (2131886246) and this one include
     * cancel_connection_query, cannotparsecert, cant_read_folder, change_sorting and the six
     * channel_ entries (2131886258 to 2131886263), all from the second run.
     */
    public static final int character_counter_content_description = 2131886264;
    public static final int character_counter_overflowed_content_description = 2131886265;
    public static final int character_counter_pattern = 2131886266;
    public static final int check_all_app = 2131886267;
    public static final int check_all_only = 2131886268;
    public static final int check_connectivity_msg = 2131886269;
    public static final int check_remote_tlscert = 2131886270;
    public static final int check_remote_tlscert_title = 2131886271;
    public static final int chip_text = 2131886272;
    public static final int chipher_dialog_message = 2131886273;
    public static final int cipher_dialog_title = 2131886274;
    public static final int clear = 2131886275;
    public static final int clear_external_apps = 2131886278;
    public static final int clear_log = 2131886279;
    public static final int clear_log_on_connect = 2131886280;
    public static final int clear_text_end_icon_content_description = 2131886281;
    public static final int clearappsdialog = 2131886282;
    /**
     * The second run places client_certificate_title, client_key_title, client_no_certificate and
     * client_pkcs12_title at 2131886284 to 2131886287, right after client_behaviour. Their order
     * follows the letters 'b' < 'c' < 'k' < 'n' < 'p'.
     */
    public static final int client_behaviour = 2131886283;
    /**
     * From here the com_ entries run 2131886289 to 2131886311 over 23 lines, and the common_
     * entries continue to 2131886329. "com_" comes before "comm" because '_' (95) is below 'm'
     * (109).
     */
    public static final int com_facebook_device_auth_instructions = 2131886289;
    public static final int com_facebook_image_download_unknown_error = 2131886290;
    public static final int com_facebook_internet_permission_error_message = 2131886291;
    public static final int com_facebook_internet_permission_error_title = 2131886292;
    public static final int com_facebook_like_button_liked = 2131886293;
    public static final int com_facebook_like_button_not_liked = 2131886294;
    public static final int com_facebook_loading = 2131886295;
    public static final int com_facebook_loginview_cancel_action = 2131886296;
    public static final int com_facebook_loginview_log_in_button = 2131886297;
    public static final int com_facebook_loginview_log_in_button_continue = 2131886298;
    public static final int com_facebook_loginview_log_in_button_long = 2131886299;
    public static final int com_facebook_loginview_log_out_action = 2131886300;
    public static final int com_facebook_loginview_log_out_button = 2131886301;
    public static final int com_facebook_loginview_logged_in_as = 2131886302;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131886303;
    public static final int com_facebook_send_button_text = 2131886304;
    public static final int com_facebook_share_button_text = 2131886305;
    public static final int com_facebook_smart_device_instructions = 2131886306;
    public static final int com_facebook_smart_device_instructions_or = 2131886307;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131886308;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131886309;
    public static final int com_facebook_smart_login_confirmation_title = 2131886310;
    public static final int com_facebook_tooltip_default = 2131886311;
    public static final int common_google_play_services_enable_button = 2131886312;
    public static final int common_google_play_services_enable_text = 2131886313;
    public static final int common_google_play_services_enable_title = 2131886314;
    public static final int common_google_play_services_install_button = 2131886315;
    public static final int common_google_play_services_install_text = 2131886316;
    public static final int common_google_play_services_install_title = 2131886317;
    public static final int common_google_play_services_notification_channel_name = 2131886318;
    public static final int common_google_play_services_notification_ticker = 2131886319;
    public static final int common_google_play_services_unknown_issue = 2131886320;
    public static final int common_google_play_services_unsupported_text = 2131886321;
    public static final int common_google_play_services_update_button = 2131886322;
    public static final int common_google_play_services_update_text = 2131886323;
    public static final int common_google_play_services_update_title = 2131886324;
    public static final int common_google_play_services_updating_text = 2131886325;
    public static final int common_google_play_services_wear_update_text = 2131886326;
    public static final int common_open_on_phone = 2131886327;
    public static final int common_signin_button_text = 2131886328;
    public static final int common_signin_button_text_long = 2131886329;
    /**
     * configure is 2131886333 after complete_dn (330), config_error_found (331) and
     * configuration_changed (332) from the second run. "config_" precedes "configu" because '_' <
     * 'u', and "configurat" precedes "configure" because 'a' < 'e'.
     */
    public static final int configure = 2131886333;
    public static final int configure_the_vpn = 2131886334;
    /**
     * connect_mode_ values rise from 2131886336 to 2131886346 only because of name order.
     * connect_mode_open (2131886338) sits before connect_mode_open_tcp (2131886339) as its prefix.
     * A stored mode number must be mapped to a field explicitly, not by adding an offset to
     * connect_mode_auto.
     */
    public static final int connect_mode_auto = 2131886336;
    public static final int connect_mode_ike_v2 = 2131886337;
    public static final int connect_mode_open = 2131886338;
    public static final int connect_mode_open_tcp = 2131886339;
    public static final int connect_mode_open_tcp_single_line = 2131886340;
    public static final int connect_mode_open_udp = 2131886341;
    public static final int connect_mode_open_udp_single_line = 2131886342;
    public static final int connect_mode_ss = 2131886343;
    public static final int connect_mode_title = 2131886344;
    public static final int connect_mode_v = 2131886345;
    public static final int connect_mode_wg = 2131886346;
    public static final int connect_report_data_download = 2131886348;
    public static final int connect_report_data_upload = 2131886349;
    public static final int connect_report_duration = 2131886350;
    public static final int connect_report_duration_detail = 2131886351;
    public static final int connect_report_ip = 2131886352;
    public static final int connect_report_label = 2131886353;
    public static final int connect_report_label_connect = 2131886354;
    public static final int connect_report_server = 2131886355;
    public static final int connect_timeout = 2131886356;
    public static final int connection_failed_back_to_home = 2131886358;
    public static final int connection_failed_tips = 2131886359;
    public static final int connection_failed_tips_1 = 2131886360;
    public static final int connection_failed_tips_2 = 2131886361;
    public static final int connection_failed_tips_3 = 2131886362;
    public static final int connection_failed_title = 2131886363;
    public static final int connection_failed_title_1 = 2131886364;
    public static final int connection_failed_title_2 = 2131886365;
    public static final int connection_failed_try_again = 2131886366;
    public static final int connection_retries = 2131886368;
    /**
     * connection_retries (2131886368) precedes this entry because, after "connect", 'i' (105) is
     * below 'r' (114).
     */
    public static final int connectretrymaxmessage = 2131886376;
    public static final int connectretrymaxtitle = 2131886377;
    public static final int connectretrymessage = 2131886378;
    public static final int connectretrywait = 2131886379;
    /**
     * converted_profile, converted_profile_i and copied_entry (2131886380 to 2131886382) come
     * before copy. copy_of_profile (2131886385) follows copy directly, since a prefix sorts first.
     */
    public static final int copy = 2131886384;
    public static final int copying_log_entries = 2131886387;
    public static final int copyright_blinktgui = 2131886388;
    public static final int copyright_bouncycastle = 2131886389;
    public static final int copyright_file_dialog = 2131886390;
    public static final int copyright_guicode = 2131886391;
    public static final int copyright_logo = 2131886392;
    public static final int copyright_openssl = 2131886393;
    public static final int copyright_others = 2131886394;
    public static final int country_item_title = 2131886395;
    /**
     * crashdump (2131886399, second run) follows because '_' (95) is below 'd' (100).
     */
    public static final int crash_toast_text = 2131886398;
    public static final int crl_title = 2131886402;
    /**
     * crl_file (2131886401) precedes crl_title (2131886402), and crtext_requested (2131886403)
     * then comes before this entry at 2131886404.
     */
    public static final int current_server_null_title = 2131886404;
    public static final int custom_config_summary = 2131886405;
    public static final int custom_config_title = 2131886406;
    public static final int custom_connection_options = 2131886407;
    public static final int custom_connection_options_warng = 2131886408;
    public static final int custom_option_warning = 2131886409;
    public static final int custom_options_title = 2131886410;
    /**
     * custom_route_format_error takes 2131886411, between custom_options_title and this entry,
     * because 'f' < 'm'.
     */
    public static final int custom_route_message = 2131886412;
    public static final int custom_route_message_excluded = 2131886413;
    public static final int custom_routes_title = 2131886414;
    public static final int custom_routes_title_excluded = 2131886415;
    public static final int data_download = 2131886416;
    /**
     * data_in and data_out (2131886417 and 2131886418) fall between data_download and data_upload,
     * following 'd' < 'i' < 'o' < 'u'.
     */
    public static final int data_upload = 2131886419;
    public static final int debug_activity_label = 2131886420;
    public static final int debug_copy = 2131886422;
    public static final int debug_copy_success = 2131886423;
    public static final int debug_feedback_user_id = 2131886424;
    public static final int default_cipherlist_test = 2131886425;
    public static final int default_route_summary = 2131886426;
    public static final int defaultport = 2131886428;
    public static final int defaultserver = 2131886429;
    public static final int defaultvpn = 2131886430;
    public static final int defaultvpnsummary = 2131886431;
    /**
     * delete (2131886432) and deprecated_tls_remote (2131886436) come after defaultvpnsummary
     * (2131886431). "def" precedes "del" because 'f' < 'l'.
     */
    public static final int device_specific = 2131886437;
    public static final int dialog_action_cancel = 2131886438;
    public static final int dialog_action_ok = 2131886439;
    public static final int dialog_action_retry = 2131886440;
    public static final int dialog_avoid_msg = 2131886441;
    public static final int dialog_avoid_title = 2131886442;
    public static final int disconnect_dialog_title = 2131886446;
    public static final int disconnect_to_refresh_msg = 2131886448;
    public static final int disconnect_vpn_tips = 2131886449;
    public static final int dns = 2131886451;
    /**
     * dns is a prefix and takes 2131886451. dns1_summary comes next because '1' (49) is below '_'
     * (95). dns_add_error (2131886453) then precedes dns_override_summary, and dns_server_info
     * (2131886456) follows dns_server.
     */
    public static final int dns1_summary = 2131886452;
    public static final int dns_override_summary = 2131886454;
    public static final int dns_server = 2131886455;
    public static final int donatePlayStore = 2131886457;
    public static final int downloaded_data = 2131886458;
    public static final int duplicate_vpn = 2131886461;
    public static final int edit_vpn = 2131886464;
    public static final int enabled_connection_entry = 2131886466;
    public static final int enableproxyauth = 2131886467;
    public static final int encryption = 2131886468;
    public static final int encryption_cipher = 2131886469;
    public static final int enter_tlscn_dialog = 2131886470;
    public static final int enter_tlscn_title = 2131886471;
    /**
     * error (2131886472) is the shortest name and sorts first. error_extapp_sign (476) and this
     * entry (479) come before error_importing_file (480) because 'c' < 'm' after "error_i".
     */
    public static final int error_icon_content_description = 2131886479;
    public static final int exiting_msg = 2131886488;
    public static final int expand_button_title = 2131886489;
    /**
     * export_config_chooser_title and export_config_title (2131886490 and 2131886491) come before
     * exposed_ because 'r' (114) < 's' (115). extauth_not_configured (2131886493) precedes
     * external_authenticator because 'a' < 'e'.
     */
    public static final int exposed_dropdown_menu_content_description = 2131886492;
    public static final int external_authenticator = 2131886494;
    public static final int extracahint = 2131886495;
    public static final int fab_transformation_scrim_behavior = 2131886496;
    public static final int fab_transformation_sheet_behavior = 2131886497;
    public static final int faq = 2131886500;
    public static final int faq_android_clients = 2131886501;
    public static final int faq_androids_clients_title = 2131886502;
    public static final int faq_copying = 2131886503;
    public static final int faq_duplicate_notification = 2131886504;
    public static final int faq_duplicate_notification_title = 2131886505;
    public static final int faq_hint = 2131886506;
    public static final int faq_howto = 2131886507;
    public static final int faq_howto_shortcut = 2131886508;
    public static final int faq_howto_title = 2131886509;
    public static final int faq_killswitch = 2131886510;
    public static final int faq_killswitch_title = 2131886511;
    public static final int faq_remote_api = 2131886512;
    public static final int faq_remote_api_title = 2131886513;
    public static final int faq_routing = 2131886514;
    public static final int faq_routing_title = 2131886515;
    public static final int faq_security = 2131886516;
    public static final int faq_security_title = 2131886517;
    public static final int faq_shortcut = 2131886518;
    public static final int faq_system_dialog_xposed = 2131886519;
    public static final int faq_system_dialogs = 2131886520;
    public static final int faq_system_dialogs_title = 2131886521;
    public static final int faq_tap_mode = 2131886522;
    public static final int faq_tethering = 2131886523;
    public static final int faq_vpndialog43 = 2131886524;
    public static final int faq_vpndialog43_title = 2131886525;
    public static final int fcm_fallback_notification_channel_label = 2131886527;
    public static final int feedback_desc = 2131886528;
    public static final int file_dialog = 2131886529;
    public static final int file_icon = 2131886531;
    public static final int file_nothing_selected = 2131886532;
    public static final int file_select = 2131886533;
    public static final int files_missing_hint = 2131886534;
    public static final int firebase_init_url = 2131886536;
    public static final int float_summary = 2131886537;
    public static final int float_title = 2131886538;
    public static final int full_licenses = 2131886540;
    /**
     * gbits_per_second takes 2131886541, between full_licenses and generalsettings.
     * generalsettings precedes generated_config (2131886544) because 'l' (108) < 't' (116), and
     * generated_config precedes generated_config_summary as its prefix.
     */
    public static final int generalsettings = 2131886543;
    public static final int generated_config_summary = 2131886545;
    public static final int github_init_ae_url = 2131886547;
    public static final int github_init_ir_url = 2131886548;
    public static final int github_init_url = 2131886549;
    public static final int goto_refresh_server_list = 2131886554;
    public static final int guide_enter_btn = 2131886556;
    public static final int guide_skip = 2131886557;
    public static final int guide_title_01 = 2131886558;
    public static final int guide_title_02 = 2131886559;
    public static final int guide_title_03 = 2131886560;
    public static final int help_translate = 2131886561;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886562;
    public static final int icon_content_description = 2131886616;
    /**
     * ignore (2131886618) and ignore_multicast_route (619) come before this entry.
     * ignored_pushed_routes (621) comes after it because "ignore_" sorts below "ignored" ('_' 95 <
     * 'd' 100).
     */
    public static final int ignore_routes_summary = 2131886620;
    public static final int ignored_pushed_routes = 2131886621;
    /**
     * The import entries interleave between the two runs. import_config to import_from_as take
     * 2131886626 to 633, then come import_log and import_vpn, then import_warning_custom_options
     * (636), imported_from_file (637), importing_config (638) and importpkcs12fromconfig (639).
     * This follows '_' < 'e' < 'i' < 'p' after "import".
     */
    public static final int import_log = 2131886634;
    public static final int import_vpn = 2131886635;
    public static final int importpkcs12fromconfig = 2131886639;
    public static final int info_from_server = 2131886640;
    public static final int install_keychain = 2131886643;
    /**
     * ip_add_error, ip_looks_like_subnet, ip_not_cidr and ipdns (2131886645 to 2131886655) come
     * before ipv4 because "ip_" < "ipd" < "ipv". ipv4_format_error (659) sits after
     * ipv4_dialog_title because 'd' < 'f'.
     */
    public static final int ipv4 = 2131886656;
    public static final int ipv4_address = 2131886657;
    public static final int ipv4_dialog_title = 2131886658;
    public static final int ipv6 = 2131886660;
    public static final int ipv6_address = 2131886661;
    public static final int ipv6_dialog_tile = 2131886662;
    public static final int item_view_role_description = 2131886663;
    public static final int jelly_keystore_alphanumeric_bug = 2131886664;
    /**
     * load_error at 2131886673 comes after a dense stretch from the second run: kbits_per_second,
     * keep, keyChainAccessError, keychain_access, keychain_nocacert, last5minutes,
     * last_openvpn_tun_config and lastdumpdate. Uppercase 'C' (67) sorts below lowercase 'c' (99),
     * and '5' (53) sorts below '_' (95), which in turn is below 'd'.
     */
    public static final int load_error = 2131886673;
    public static final int load_success = 2131886674;
    public static final int loading = 2131886675;
    public static final int local_location = 2131886677;
    public static final int location_pinging = 2131886680;
    /**
     * logCleared (2131886681) and log_no_last_vpn (2131886683) come before this entry, since 'C'
     * (67) < '_' (95) < 'v' after "log".
     */
    public static final int log_verbosity_level = 2131886691;
    public static final int logview_options = 2131886698;
    public static final int lookup_ip_info_btn = 2131886699;
    public static final int lzo = 2131886700;
    public static final int lzo_copyright = 2131886701;
    public static final int make_selection_inline = 2131886702;
    public static final int management_socket_closed = 2131886703;
    public static final int material_slider_range_end = 2131886704;
    public static final int material_slider_range_start = 2131886705;
    /**
     * message_no_user_edit (2131886713) precedes this entry because "messa" < "messe".
     * minidump_generated, the missing_ entries and mobile_info then take 2131886715 to 2131886719.
     */
    public static final int messenger_send_button_text = 2131886714;
    public static final int mssfix_checkbox = 2131886720;
    public static final int mssfix_dialogtitle = 2131886721;
    /**
     * mssfix_invalid_value (2131886722) comes between mssfix_dialogtitle and this entry because
     * 'd' < 'i' < 'v'.
     */
    public static final int mssfix_value_dialog = 2131886723;
    public static final int mtrl_badge_numberless_content_description = 2131886724;
    public static final int mtrl_chip_close_icon_content_description = 2131886725;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886726;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886727;
    public static final int mtrl_picker_a11y_next_month = 2131886728;
    public static final int mtrl_picker_a11y_prev_month = 2131886729;
    public static final int mtrl_picker_announce_current_selection = 2131886730;
    public static final int mtrl_picker_cancel = 2131886731;
    public static final int mtrl_picker_confirm = 2131886732;
    public static final int mtrl_picker_date_header_selected = 2131886733;
    public static final int mtrl_picker_date_header_title = 2131886734;
    public static final int mtrl_picker_date_header_unselected = 2131886735;
    public static final int mtrl_picker_day_of_week_column_header = 2131886736;
    public static final int mtrl_picker_invalid_format = 2131886737;
    public static final int mtrl_picker_invalid_format_example = 2131886738;
    public static final int mtrl_picker_invalid_format_use = 2131886739;
    public static final int mtrl_picker_invalid_range = 2131886740;
    public static final int mtrl_picker_navigate_to_year_description = 2131886741;
    public static final int mtrl_picker_out_of_range = 2131886742;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886743;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886744;
    public static final int mtrl_picker_range_header_selected = 2131886745;
    public static final int mtrl_picker_range_header_title = 2131886746;
    public static final int mtrl_picker_range_header_unselected = 2131886747;
    public static final int mtrl_picker_save = 2131886748;
    public static final int mtrl_picker_text_input_date_hint = 2131886749;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886750;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886751;
    public static final int mtrl_picker_text_input_day_abbr = 2131886752;
    public static final int mtrl_picker_text_input_month_abbr = 2131886753;
    public static final int mtrl_picker_text_input_year_abbr = 2131886754;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886755;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886756;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886757;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886758;
    /**
     * mtu_invalid_value (2131886759) follows every mtrl_ entry because 'r' (114) < 'u' (117).
     */
    public static final int navigation_drawer_close = 2131886760;
    public static final int navigation_drawer_open = 2131886761;
    public static final int netchange = 2131886762;
    public static final int netchange_summary = 2131886763;
    public static final int network_speed = 2131886765;
    public static final int network_speed_and_data = 2131886766;
    /**
     * netstatus (2131886764) fits between netchange_summary and network_speed ('c' < 's' < 'w').
     * no_allowed_app (2131886767) precedes this entry because 'l' < 'v'.
     */
    public static final int no_available_network = 2131886768;
    public static final int no_bind = 2131886769;
    public static final int no_default_vpn_set = 2131886774;
    public static final int no_external_app_allowed = 2131886776;
    public static final int no_vpn_profiles_defined = 2131886782;
    public static final int nobind_summary = 2131886784;
    public static final int not_set = 2131886785;
    /**
     * notenoughdata (2131886786) precedes this entry because 'e' < 'i', and
     * notifcation_title_notconnect (788) follows as a longer name. nought_alwayson_warning (798)
     * comes after the notify_ entries because 't' < 'u'.
     */
    public static final int notifcation_title = 2131886787;
    public static final int notify_connection_time_remain = 2131886791;
    public static final int notify_connection_time_remain_desc = 2131886792;
    public static final int notify_is_off_content = 2131886793;
    public static final int notify_is_off_title = 2131886794;
    public static final int notify_net_changed_content = 2131886795;
    public static final int notify_net_changed_title = 2131886796;
    public static final int notify_network_speed_title = 2131886797;
    public static final int novpn_selected = 2131886799;
    public static final int obscure = 2131886800;
    public static final int onbootrestart = 2131886809;
    public static final int onbootrestartsummary = 2131886810;
    public static final int openssl = 2131886812;
    public static final int openssl_cipher_name = 2131886813;
    /**
     * opentun_no_ipaddr and openurl_requested take 2131886815 and 816, between this entry and
     * openvpn (817), following "opens" < "opent" < "openu" < "openv".
     */
    public static final int openssl_error = 2131886814;
    public static final int openvpn = 2131886817;
    public static final int openvpn3_nostatickeys = 2131886818;
    public static final int openvpn3_pkcs12 = 2131886819;
    public static final int openvpn3_socksproxy = 2131886820;
    public static final int openvpn_is_no_free_vpn = 2131886821;
    public static final int operation_failed = 2131886823;
    public static final int opevpn_copyright = 2131886824;
    public static final int osslspeedtest = 2131886825;
    public static final int override_dns = 2131886826;
    public static final int owner_fix = 2131886827;
    public static final int owner_fix_summary = 2131886828;
    public static final int p2p_alert_title = 2131886829;
    public static final int p2p_config_url = 2131886830;
    public static final int p2p_dialog_exit_action = 2131886831;
    public static final int packet_auth = 2131886832;
    public static final int password_toggle_content_description = 2131886834;
    public static final int path_password_eye = 2131886835;
    public static final int path_password_eye_mask_strike_through = 2131886836;
    public static final int path_password_eye_mask_visible = 2131886837;
    public static final int path_password_strike_through = 2131886838;
    /**
     * pauseVPN (2131886839) precedes payload_options because 'u' (117) < 'y' (121).
     */
    public static final int payload_options = 2131886840;
    public static final int permission_description = 2131886843;
    public static final int permission_icon_app = 2131886844;
    /**
     * permission_revoked (2131886845) precedes persistent_tun_title ('m' < 's').
     * pkcs12_file_encryption_key (848) precedes pkcs12pwquery because '_' (95) < 'p' (112).
     */
    public static final int persistent_tun_title = 2131886846;
    public static final int persisttun_summary = 2131886847;
    public static final int pkcs12pwquery = 2131886849;
    public static final int placeholder = 2131886850;
    public static final int port = 2131886851;
    public static final int pref_agree_privacy = 2131886852;
    public static final int pref_enable_streaming_and_premium = 2131886855;
    public static final int pref_has_report_referrer = 2131886856;
    public static final int pref_referrer_json = 2131886857;
    public static final int pref_referrer_link = 2131886858;
    public static final int preference_copied = 2131886860;
    public static final int privacy_accept = 2131886861;
    public static final int privacy_content = 2131886862;
    public static final int privacy_detail_link = 2131886863;
    public static final int privacy_detail_link_title = 2131886864;
    public static final int privacy_exit = 2131886865;
    public static final int privacy_title = 2131886866;
    public static final int profilename = 2131886946;
    public static final int protocol = 2131886954;
    public static final int proxy = 2131886955;
    public static final int proxy_all_title = 2131886956;
    public static final int proxy_app_set_btn_name = 2131886957;
    public static final int proxy_selected_title = 2131886958;
    public static final int pull_off_summary = 2131886959;
    public static final int pull_on_summary = 2131886960;
    public static final int pushpeerinfo = 2131886961;
    public static final int pushpeerinfosummary = 2131886962;
    public static final int pw_query_hint = 2131886963;
    /**
     * qs_connect (2131886966) is one below qs_disconnect. These are two separate IDs, so code
     * toggling a label must pick the field directly, not compute it from the other.
     */
    public static final int qs_disconnect = 2131886967;
    public static final int qs_title = 2131886968;
    public static final int query_permissions_sdcard = 2131886970;
    public static final int random_host_prefix = 2131886971;
    public static final int random_host_summary = 2131886972;
    public static final int rate_action_cancel = 2131886973;
    public static final int rate_action_ok = 2131886974;
    public static final int rate_feedback_edit_hint = 2131886975;
    public static final int rate_feedback_title = 2131886976;
    public static final int rate_gp_slides_up_tip = 2131886977;
    public static final int rate_us_content = 2131886978;
    public static final int rate_us_content_new = 2131886979;
    public static final int rate_us_title = 2131886980;
    /**
     * reconnect (2131886983, second run) is a prefix of reconnection_settings and takes the number
     * just before it. rdn and rdn_prefix (981 and 982) precede it.
     */
    public static final int reconnection_settings = 2131886984;
    public static final int refresh_server_tip = 2131886985;
    public static final int remote_random = 2131886989;
    public static final int remote_tlscn_check_summary = 2131886990;
    public static final int remote_tlscn_check_title = 2131886991;
    public static final int remote_trust = 2131886992;
    public static final int remote_warning = 2131886993;
    public static final int remotetlsnote = 2131886994;
    public static final int remove_connection_entry = 2131886995;
    public static final int remove_vpn = 2131886996;
    public static final int report_collect_logs = 2131886999;
    public static final int report_create_request = 2131887000;
    public static final int report_create_request_error = 2131887001;
    public static final int report_log_btn_text = 2131887002;
    public static final int report_log_success = 2131887003;
    public static final int report_upload_error = 2131887004;
    public static final int report_upload_logs = 2131887005;
    /**
     * reread_log, restart, restart_vpn_after_change and resumevpn take 2131887007 to 2131887010
     * after request_autologin, because after "re" the letters run 'q' < 'r' < 's'.
     */
    public static final int request_autologin = 2131887006;
    public static final int running_test = 2131887026;
    public static final int s1 = 2131887027;
    public static final int s2 = 2131887028;
    public static final int s3 = 2131887029;
    public static final int s4 = 2131887030;
    public static final int s5 = 2131887031;
    public static final int s6 = 2131887032;
    public static final int s7 = 2131887033;
    public static final int samsung_broken = 2131887034;
    public static final int samsung_broken_title = 2131887035;
    public static final int save_password = 2131887036;
    /**
     * screen_nopersistenttun (2131887037) and screenoff_pause (2131887038) come before this entry.
     * "screen_" sorts below "screeno", and "screenoff_p" sorts below "screenoff_s".
     */
    public static final int screenoff_summary = 2131887039;
    public static final int screenoff_title = 2131887040;
    public static final int search_menu_title = 2131887042;
    public static final int searchdomain = 2131887043;
    public static final int secondary_dns_message = 2131887044;
    public static final int select = 2131887045;
    public static final int select_file = 2131887046;
    public static final int select_server_tip = 2131887048;
    public static final int select_server_tip_1 = 2131887049;
    public static final int select_server_tip_2 = 2131887050;
    public static final int select_server_title = 2131887051;
    public static final int selected_country_ping_timeout_tips = 2131887052;
    public static final int selected_country_ping_timeout_title = 2131887053;
    public static final int selected_server_ping_timeout_cancel_btn = 2131887054;
    public static final int selected_server_ping_timeout_ok_btn = 2131887055;
    public static final int selected_server_ping_timeout_tips = 2131887056;
    public static final int selected_server_ping_timeout_title = 2131887057;
    public static final int send = 2131887058;
    public static final int send_config = 2131887059;
    public static final int send_logfile = 2131887061;
    public static final int send_minidump = 2131887062;
    public static final int send_minidump_summary = 2131887063;
    public static final int server_latency_title = 2131887064;
    public static final int server_list_title_free = 2131887066;
    public static final int server_list_title_vip = 2131887067;
    public static final int server_location = 2131887068;
    public static final int server_ping_time_format = 2131887069;
    public static final int server_pinging = 2131887070;
    public static final int server_pinging_msg = 2131887071;
    public static final int server_tip_get_it_btn = 2131887072;
    public static final int server_usage_format = 2131887073;
    public static final int server_usage_title = 2131887074;
    public static final int server_waiting_for_refreshing = 2131887075;
    /**
     * service_restarted and the two session_ entries (2131887076 to 2131887078) fall between
     * server_waiting_for_refreshing and setting_loadtun. "serve" < "servi" < "sess" < "sett".
     */
    public static final int setting_loadtun = 2131887079;
    public static final int setting_loadtun_summary = 2131887080;
    public static final int settings_about = 2131887081;
    /**
     * settings_auth (2131887083) falls between settings_ads and settings_auto_connect_vpn_starts
     * because 'd' < 'u', and then 'h' (104) < 'o' (111) after "settings_aut".
     */
    public static final int settings_ads = 2131887082;
    public static final int settings_auto_connect_vpn_starts = 2131887084;
    public static final int settings_battery_opt_ignore_desc = 2131887085;
    public static final int settings_battery_opt_ignore_title = 2131887086;
    public static final int settings_connect_with_test = 2131887088;
    public static final int settings_divider_text = 2131887089;
    public static final int settings_faq = 2131887090;
    public static final int settings_feedback = 2131887091;
    public static final int settings_gdpr = 2131887092;
    public static final int settings_gdpr_change = 2131887093;
    public static final int settings_info = 2131887094;
    public static final int settings_my_account = 2131887095;
    public static final int settings_notification = 2131887096;
    public static final int settings_privacy = 2131887097;
    public static final int settings_products = 2131887098;
    public static final int settings_proxy_apps = 2131887099;
    public static final int settings_ratings = 2131887100;
    public static final int settings_share = 2131887101;
    public static final int settings_subs = 2131887102;
    public static final int settings_title = 2131887103;
    public static final int settings_video_ads_sound = 2131887104;
    /**
     * shortcut_profile_notfound (2131887105) precedes show_log because 'r' < 'w'. sort, sorted_az
     * and sorted_lru take 2131887111 to 2131887113.
     */
    public static final int show_log = 2131887106;
    public static final int show_log_summary = 2131887107;
    public static final int show_log_window = 2131887108;
    public static final int show_password = 2131887109;
    public static final int speed_download = 2131887115;
    public static final int speed_upload = 2131887116;
    public static final int speed_waiting = 2131887117;
    public static final int start_vpn_ticker = 2131887118;
    public static final int start_vpn_title = 2131887119;
    /**
     * The second run's state_ entries take numbers from 2131887120 to 2131887147, which lie
     * between start_vpn_title (1119) and this entry (1148), following "start" < "state" < "stati".
     */
    public static final int static_keys_info = 2131887148;
    public static final int status_bar_notification_info_overflow = 2131887149;
    public static final int summary_block_address_families = 2131887155;
    public static final int summary_collapsed_preference_list = 2131887156;
    public static final int switch_mode = 2131887158;
    public static final int tap_faq2 = 2131887160;
    public static final int tap_faq3 = 2131887161;
    public static final int tap_mode = 2131887162;
    public static final int test_algoirhtms = 2131887165;
    public static final int thanks_for_donation = 2131887166;
    public static final int timestamp_iso = 2131887170;
    public static final int timestamp_short = 2131887171;
    public static final int timestamps = 2131887172;
    public static final int timestamps_none = 2131887173;
    public static final int title_activity_open_sslspeed = 2131887174;
    public static final int title_block_address_families = 2131887175;
    /**
     * tls_auth_file (2131887183) precedes this entry because '_' (95) < 'e' (101) after
     * "tls_auth". tls_remote_deprecated (1189) falls between tls_key_auth and tls_settings.
     */
    public static final int tls_authentication = 2131887184;
    public static final int tls_cipher_alert = 2131887185;
    public static final int tls_cipher_alert_title = 2131887186;
    public static final int tls_direction = 2131887187;
    public static final int tls_key_auth = 2131887188;
    public static final int tls_settings = 2131887190;
    public static final int tor_orbot = 2131887206;
    public static final int translationby = 2131887207;
    public static final int tun_error_helpful = 2131887209;
    public static final int update_dialog_btn_text = 2131887214;
    public static final int update_dialog_desc = 2131887215;
    public static final int update_dialog_title = 2131887216;
    public static final int update_servers_config = 2131887217;
    public static final int upgrade_btn_text = 2131887218;
    public static final int upgrade_msg_1 = 2131887219;
    public static final int upgrade_msg_2 = 2131887220;
    public static final int upgrade_msg_3 = 2131887221;
    public static final int upgrade_title = 2131887222;
    public static final int uploaded_data = 2131887223;
    public static final int useLZO = 2131887224;
    public static final int useTLSAuth = 2131887225;
    /**
     * useLZO (1224) and useTLSAuth (1225) come before this entry because uppercase 'L' (76) and
     * 'T' (84) are below '_' (95). userpw_file (1232) and using_proxy (1233) follow the use_
     * entries.
     */
    public static final int use_default_title = 2131887226;
    public static final int use_logarithmic_scale = 2131887227;
    public static final int use_pull = 2131887228;
    public static final int use_system_proxy = 2131887229;
    public static final int use_system_proxy_summary = 2131887230;
    public static final int v7_preference_off = 2131887234;
    public static final int v7_preference_on = 2131887235;
    public static final int valid_cta_text = 2131887236;
    public static final int valid_title = 2131887237;
    public static final int version_and_later = 2131887238;
    public static final int version_info = 2131887239;
    public static final int version_name = 2131887240;
    public static final int version_upto = 2131887241;
    /**
     * vpn_allow_radio (1247) and vpn_allowed_apps (1248) follow this entry: 'b' < 'r' after
     * "vpn_allow_", and "vpn_allow_" < "vpn_allowe".
     */
    public static final int vpn_allow_bypass = 2131887246;
    public static final int vpn_connect_error = 2131887249;
    public static final int vpn_launch_title = 2131887253;
    public static final int vpn_loading_error = 2131887255;
    public static final int vpn_not_supported = 2131887256;
    public static final int vpn_not_supported_during_lockdown = 2131887257;
    public static final int vpn_not_supported_title = 2131887259;
    public static final int vpn_shortcut = 2131887261;
    /**
     * vpn_state_ entries run 2131887262 to 2131887271 and are distinct from the second run's
     * state_ entries. For example, vpn_state_connected is 2131887264 while state_connected is
     * 2131887125, so swapping the two shows a different string. Because all are constant
     * expressions, they can serve as int switch case labels.
     */
    public static final int vpn_state_authenticated = 2131887262;
    public static final int vpn_state_authenticating = 2131887263;
    public static final int vpn_state_connected = 2131887264;
    public static final int vpn_state_connecting = 2131887265;
    public static final int vpn_state_default = 2131887266;
    public static final int vpn_state_disconnecting = 2131887267;
    public static final int vpn_state_error = 2131887268;
    public static final int vpn_state_loading = 2131887269;
    public static final int vpn_state_selecting = 2131887270;
    public static final int vpn_state_testing = 2131887271;
    public static final int vpn_status = 2131887272;
    public static final int vpn_tethering_title = 2131887273;
    public static final int vpn_type = 2131887274;
    /**
     * warn_no_dns (2131887277, second run) falls between vpnselected and weakmd. vpn_type precedes
     * vpnbehaviour because '_' (95) < 'b' (98).
     */
    public static final int vpnbehaviour = 2131887275;
    public static final int vpnselected = 2131887276;
    public static final int weakmd = 2131887278;
    public static final int weakmd_title = 2131887279;
    /**
     * zendesk_tickets_update_title, at 2131887282, is the largest value in the class and is still
     * 15596365 below Integer.MAX_VALUE (2147483647). Every ID is therefore positive, and none
     * sorts as negative in int comparisons.
     */
    public static final int zendesk_tickets_update_sub_title = 2131887281;
    public static final int zendesk_tickets_update_title = 2131887282;
    /**
     * The second run starts here. Its values rise from 2131886128 to 2131887277 at warn_no_dns,
     * and each one lands in a space between first-run numbers. The last declared field does not
     * hold the largest value: that is zendesk_tickets_update_title in the first run.
     */
    public static final int abi_mismatch = 2131886128;
    public static final int add = 2131886176;
    public static final int add_new_vpn_hint = 2131886177;
    public static final int add_profile_name_prompt = 2131886179;
    public static final int advanced = 2131886183;
    public static final int all_app_prompt = 2131886193;
    public static final int allowed_vpn_apps_info = 2131886196;
    public static final int app = 2131886198;
    public static final int app_no_longer_exists = 2131886201;
    public static final int avghour = 2131886220;
    public static final int avgmin = 2131886221;
    public static final int basic = 2131886223;
    public static final int bits_per_second = 2131886226;
    public static final int broken_image_cert = 2131886231;
    public static final int broken_image_cert_title = 2131886232;
    public static final int building_configration = 2131886239;
    public static final int built_by = 2131886240;
    public static final int ca_title = 2131886241;
    public static final int cancel = 2131886244;
    public static final int cancel_connection = 2131886245;
    public static final int cancel_connection_query = 2131886247;
    public static final int cannotparsecert = 2131886253;
    public static final int cant_read_folder = 2131886254;
    public static final int change_sorting = 2131886257;
    public static final int channel_description_background = 2131886258;
    public static final int channel_description_status = 2131886259;
    public static final int channel_description_userreq = 2131886260;
    public static final int channel_name_background = 2131886261;
    public static final int channel_name_status = 2131886262;
    public static final int channel_name_userreq = 2131886263;
    public static final int client_certificate_title = 2131886284;
    public static final int client_key_title = 2131886285;
    public static final int client_no_certificate = 2131886286;
    public static final int client_pkcs12_title = 2131886287;
    public static final int complete_dn = 2131886330;
    public static final int config_error_found = 2131886331;
    public static final int configuration_changed = 2131886332;
    public static final int converted_profile = 2131886380;
    public static final int converted_profile_i = 2131886381;
    public static final int copied_entry = 2131886382;
    public static final int copy_of_profile = 2131886385;
    public static final int crashdump = 2131886399;
    public static final int crl_file = 2131886401;
    public static final int crtext_requested = 2131886403;
    public static final int custom_route_format_error = 2131886411;
    public static final int data_in = 2131886417;
    public static final int data_out = 2131886418;
    public static final int debug_build = 2131886421;
    public static final int delete = 2131886432;
    public static final int deprecated_tls_remote = 2131886436;
    public static final int disallowed_vpn_apps_info = 2131886443;
    public static final int dns_add_error = 2131886453;
    public static final int dns_server_info = 2131886456;
    public static final int duplicate_profile_name = 2131886459;
    public static final int duplicate_profile_title = 2131886460;
    public static final int edit_profile_title = 2131886463;
    public static final int error = 2131886472;
    public static final int error_extapp_sign = 2131886476;
    public static final int error_importing_file = 2131886480;
    public static final int error_orbot_and_proxy_options = 2131886482;
    public static final int error_reading_config_file = 2131886485;
    public static final int error_rsa_sign = 2131886486;
    public static final int export_config_chooser_title = 2131886490;
    public static final int export_config_title = 2131886491;
    public static final int extauth_not_configured = 2131886493;
    public static final int file_explorer_tab = 2131886530;
    public static final int gbits_per_second = 2131886541;
    public static final int generated_config = 2131886544;
    public static final int getproxy_error = 2131886546;
    public static final int graph = 2131886555;
    public static final int hwkeychain = 2131886563;
    public static final int ics_openvpn_log_file = 2131886617;
    public static final int ignore = 2131886618;
    public static final int ignore_multicast_route = 2131886619;
    public static final int import_config = 2131886626;
    public static final int import_config_error = 2131886627;
    public static final int import_configuration_file = 2131886628;
    public static final int import_content_resolve_error = 2131886629;
    public static final int import_could_not_open = 2131886630;
    public static final int import_done = 2131886631;
    public static final int import_error_message = 2131886632;
    public static final int import_from_as = 2131886633;
    public static final int import_warning_custom_options = 2131886636;
    public static final int imported_from_file = 2131886637;
    public static final int importing_config = 2131886638;
    public static final int inline_file_data = 2131886641;
    public static final int inline_file_tab = 2131886642;
    public static final int internal_web_view = 2131886644;
    public static final int ip_add_error = 2131886645;
    public static final int ip_looks_like_subnet = 2131886653;
    public static final int ip_not_cidr = 2131886654;
    public static final int ipdns = 2131886655;
    public static final int ipv4_format_error = 2131886659;
    /**
     * kbits_per_second (2131886665) sits far from bits_per_second (226), gbits_per_second (541)
     * and mbits_per_second (706). Name order gives bits, gbits, kbits, mbits, which is not the
     * order of size, so picking a rate unit needs an explicit mapping to fields.
     */
    public static final int kbits_per_second = 2131886665;
    public static final int keep = 2131886666;
    public static final int keyChainAccessError = 2131886667;
    public static final int keychain_access = 2131886668;
    public static final int keychain_nocacert = 2131886669;
    public static final int last5minutes = 2131886670;
    public static final int last_openvpn_tun_config = 2131886671;
    public static final int lastdumpdate = 2131886672;
    public static final int local_ip_info = 2131886676;
    public static final int location = 2131886679;
    public static final int logCleared = 2131886681;
    public static final int log_no_last_vpn = 2131886683;
    public static final int mbits_per_second = 2131886706;
    public static final int menu_add_profile = 2131886707;
    public static final int menu_import = 2131886708;
    public static final int menu_import_short = 2131886709;
    public static final int menu_use_inline_data = 2131886712;
    public static final int message_no_user_edit = 2131886713;
    public static final int minidump_generated = 2131886715;
    public static final int missing_ca_certificate = 2131886716;
    public static final int missing_certificates = 2131886717;
    public static final int missing_tlsauth = 2131886718;
    public static final int mobile_info = 2131886719;
    public static final int mssfix_invalid_value = 2131886722;
    public static final int mtu_invalid_value = 2131886759;
    public static final int netstatus = 2131886764;
    public static final int no_allowed_app = 2131886767;
    public static final int no_ca_cert_selected = 2131886770;
    public static final int no_certificate = 2131886771;
    public static final int no_data = 2131886773;
    public static final int no_error_found = 2131886775;
    public static final int no_keystore_cert_selected = 2131886777;
    public static final int no_orbotfound = 2131886778;
    public static final int no_remote_defined = 2131886781;
    public static final int no_vpn_support_image = 2131886783;
    public static final int notenoughdata = 2131886786;
    public static final int notifcation_title_notconnect = 2131886788;
    public static final int nought_alwayson_warning = 2131886798;
    public static final int official_build = 2131886801;
    public static final int opentun_no_ipaddr = 2131886815;
    public static final int openurl_requested = 2131886816;
    public static final int openvpn_log = 2131886822;
    public static final int password = 2131886833;
    public static final int pauseVPN = 2131886839;
    public static final int permission_revoked = 2131886845;
    public static final int pkcs12_file_encryption_key = 2131886848;
    public static final int private_key_password = 2131886867;
    public static final int prompt = 2131886949;
    public static final int pw_request_dialog_prompt = 2131886964;
    public static final int pw_request_dialog_title = 2131886965;
    public static final int qs_connect = 2131886966;
    public static final int query_delete_remote = 2131886969;
    public static final int rdn = 2131886981;
    public static final int rdn_prefix = 2131886982;
    public static final int reconnect = 2131886983;
    public static final int remote_no_server_selected = 2131886988;
    public static final int remove_vpn_query = 2131886997;
    public static final int reread_log = 2131887007;
    public static final int restart = 2131887008;
    public static final int restart_vpn_after_change = 2131887009;
    public static final int resumevpn = 2131887010;
    public static final int route_not_cidr = 2131887012;
    public static final int route_not_netip = 2131887013;
    public static final int route_rejected = 2131887014;
    public static final int routes_debug = 2131887015;
    public static final int routes_info_excl = 2131887016;
    public static final int routes_info_incl = 2131887017;
    public static final int routing = 2131887018;
    public static final int screen_nopersistenttun = 2131887037;
    public static final int screenoff_pause = 2131887038;
    public static final int server_list = 2131887065;
    public static final int service_restarted = 2131887076;
    public static final int session_ipv4string = 2131887077;
    public static final int session_ipv6string = 2131887078;
    public static final int settings_auth = 2131887083;
    public static final int shortcut_profile_notfound = 2131887105;
    public static final int sort = 2131887111;
    public static final int sorted_az = 2131887112;
    public static final int sorted_lru = 2131887113;
    /**
     * state_connecting (2131887126) is followed in this run by state_disconnected (2131887128).
     * Stepping an ID by one from one state_ field therefore does not reach the next declared one.
     */
    public static final int state_add_routes = 2131887120;
    public static final int state_assign_ip = 2131887121;
    public static final int state_auth = 2131887122;
    public static final int state_auth_failed = 2131887123;
    public static final int state_auth_pending = 2131887124;
    public static final int state_connected = 2131887125;
    public static final int state_connecting = 2131887126;
    public static final int state_disconnected = 2131887128;
    public static final int state_exiting = 2131887131;
    public static final int state_get_config = 2131887132;
    public static final int state_nonetwork = 2131887134;
    public static final int state_noprocess = 2131887135;
    public static final int state_reconnecting = 2131887136;
    public static final int state_resolve = 2131887137;
    public static final int state_screenoff = 2131887138;
    public static final int state_tcp_connect = 2131887139;
    public static final int state_user_vpn_password = 2131887140;
    public static final int state_user_vpn_password_cancelled = 2131887141;
    public static final int state_user_vpn_permission = 2131887142;
    public static final int state_user_vpn_permission_cancelled = 2131887143;
    public static final int state_userpause = 2131887144;
    public static final int state_wait = 2131887145;
    public static final int state_waitconnectretry = 2131887146;
    public static final int state_waitorbot = 2131887147;
    public static final int statusline_bytecount = 2131887150;
    public static final int title_cancel = 2131887176;
    public static final int tls_auth_file = 2131887183;
    public static final int tls_remote_deprecated = 2131887189;
    public static final int tun_open_error = 2131887210;
    public static final int unhandled_exception = 2131887211;
    public static final int unhandled_exception_context = 2131887212;
    public static final int unknown_state = 2131887213;
    public static final int userpw_file = 2131887232;
    public static final int using_proxy = 2131887233;
    /**
     * The volume_ labels run byte, gbyte, kbyte, mbyte (2131887242 to 2131887245) by letter order,
     * not by size. Code choosing a unit by magnitude must map each case to its field and not index
     * from volume_byte.
     */
    public static final int volume_byte = 2131887242;
    public static final int volume_gbyte = 2131887243;
    public static final int volume_kbyte = 2131887244;
    public static final int volume_mbyte = 2131887245;
    public static final int vpn_allow_radio = 2131887247;
    public static final int vpn_allowed_apps = 2131887248;
    public static final int vpn_disallow_radio = 2131887251;
    public static final int vpn_import_hint = 2131887252;
    public static final int vpn_list_title = 2131887254;
    public static final int warn_no_dns = 2131887277;

    /**
     * The only constructor is private and empty, so new R$string() compiles only inside this
     * class, and no instance exists to hold state.
     */
    private R$string() {
    }
}
