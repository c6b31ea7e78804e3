/*
 * Maps each string resource name to the int ID that Android's resource table uses, so code passes
 * an ID such as R$string.app_name to a lookup like Context.getString instead of embedding text.
 * Each value packs three parts: the top byte 0x7f, the type byte 0x12 shared by every field here,
 * and a 16-bit entry index in the low half. The class keeps no state and does no work at run time.
 * The text behind an ID is chosen when it is looked up, using the current Resources and
 * configuration, so one ID can yield different text per locale.
 */
package com.belvetec.ang;

/**
 * Final, with only static constant fields and a private constructor, so it serves purely as a
 * namespace: callers write R$string.name and never create or subclass it.
 */
public final class R$string {
    /**
     * A worked decode of 0x7f120015: 0x7f is the package byte, 0x12 is the string type, and 0x0015
     * is entry index 21. In decimal that is 2130706432 + 1179648 + 21 = 2131886101.
     * Resources.getString with this int returns whatever text that entry holds for the active
     * configuration.
     */
    public static final int abc_action_bar_home_description = 0x7f120015;
    /**
     * Every field is a static final int with a constant initializer, which makes it a compile-time
     * constant. The Java compiler copies the number into each class that reads it, so any class
     * that refers to a field must be recompiled after its value changes. Otherwise that class
     * keeps using the old number.
     */
    public static final int abc_action_bar_up_description = 0x7f120016;
    public static final int abc_action_menu_overflow_description = 0x7f120017;
    public static final int abc_action_mode_done = 0x7f120018;
    public static final int abc_activity_chooser_view_see_all = 0x7f120019;
    public static final int abc_activitychooserview_choose_application = 0x7f12001a;
    public static final int abc_capital_off = 0x7f12001b;
    public static final int abc_capital_on = 0x7f12001c;
    public static final int abc_menu_alt_shortcut_label = 0x7f12001d;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f12001e;
    public static final int abc_menu_delete_shortcut_label = 0x7f12001f;
    public static final int abc_menu_enter_shortcut_label = 0x7f120020;
    public static final int abc_menu_function_shortcut_label = 0x7f120021;
    public static final int abc_menu_meta_shortcut_label = 0x7f120022;
    public static final int abc_menu_shift_shortcut_label = 0x7f120023;
    public static final int abc_menu_space_shortcut_label = 0x7f120024;
    public static final int abc_menu_sym_shortcut_label = 0x7f120025;
    public static final int abc_prepend_shortcut_label = 0x7f120026;
    public static final int abc_search_hint = 0x7f120027;
    public static final int abc_searchview_description_clear = 0x7f120028;
    public static final int abc_searchview_description_query = 0x7f120029;
    public static final int abc_searchview_description_search = 0x7f12002a;
    public static final int abc_searchview_description_submit = 0x7f12002b;
    public static final int abc_searchview_description_voice = 0x7f12002c;
    public static final int abc_shareactionprovider_share_with = 0x7f12002d;
    public static final int abc_shareactionprovider_share_with_application = 0x7f12002e;
    public static final int abc_toolbar_collapse_description = 0x7f12002f;
    /**
     * The values are not contiguous: 0x7f12002f is followed by 0x7f120032, and further down
     * 0x7f12003f is followed by 0x7f120075. Code must name the field it needs. Adding an offset to
     * a neighbouring ID can land on an entry that is not in this class, or on no entry at all.
     */
    public static final int account_activity_title = 0x7f120032;
    public static final int account_device_label = 0x7f120033;
    public static final int account_type_free = 0x7f120034;
    public static final int account_type_label = 0x7f120035;
    public static final int account_type_premium = 0x7f120036;
    public static final int account_type_special = 0x7f120037;
    /**
     * Separate names get separate IDs even when they look alike. For example, action_ok is
     * 0x7f12003b and dialog_action_ok is 0x7f120167. Each points at its own entry, so editing the
     * text of one leaves the other unchanged.
     */
    public static final int action_cancel = 0x7f120038;
    public static final int action_change_server = 0x7f120039;
    public static final int action_disconnect = 0x7f12003a;
    public static final int action_ok = 0x7f12003b;
    public static final int action_reconnect = 0x7f12003c;
    public static final int action_retry = 0x7f12003d;
    public static final int action_settings = 0x7f12003e;
    public static final int activity_label_server_list = 0x7f12003f;
    /**
     * The field holds only the resource ID, not the text the name suggests. Reading the actual
     * string takes a Resources lookup. Concatenating the field directly, as in "" +
     * R$string.api_init_url, gives the digits "2131886197" (0x7f120075), not a URL.
     */
    public static final int api_init_url = 0x7f120075;
    public static final int app_desc = 0x7f120077;
    public static final int app_name = 0x7f120078;
    public static final int appbar_scrolling_view_behavior = 0x7f12007a;
    public static final int audience_server_url = 0x7f120086;
    public static final int bottom_sheet_behavior = 0x7f120095;
    public static final int brvah_app_name = 0x7f12009b;
    public static final int brvah_load_end = 0x7f12009c;
    public static final int brvah_load_failed = 0x7f12009d;
    public static final int brvah_loading = 0x7f12009e;
    /**
     * Each name and description here is its own entry, so any text built from them needs one
     * lookup per ID. A lookup returns text for the locale active at that moment. A String obtained
     * earlier does not change when the configuration changes later.
     */
    public static final int channel_description_background = 0x7f1200b2;
    public static final int channel_description_status = 0x7f1200b3;
    public static final int channel_description_userreq = 0x7f1200b4;
    public static final int channel_name_background = 0x7f1200b5;
    public static final int channel_name_status = 0x7f1200b6;
    public static final int channel_name_userreq = 0x7f1200b7;
    public static final int character_counter_content_description = 0x7f1200b8;
    public static final int character_counter_overflowed_content_description = 0x7f1200b9;
    public static final int character_counter_pattern = 0x7f1200ba;
    public static final int check_all_app = 0x7f1200bb;
    public static final int check_all_only = 0x7f1200bc;
    public static final int check_connectivity_msg = 0x7f1200bd;
    public static final int chip_text = 0x7f1200c0;
    public static final int clear_text_end_icon_content_description = 0x7f1200c9;
    public static final int com_facebook_device_auth_instructions = 0x7f1200d1;
    public static final int com_facebook_image_download_unknown_error = 0x7f1200d2;
    public static final int com_facebook_internet_permission_error_message = 0x7f1200d3;
    public static final int com_facebook_internet_permission_error_title = 0x7f1200d4;
    public static final int com_facebook_like_button_liked = 0x7f1200d5;
    public static final int com_facebook_like_button_not_liked = 0x7f1200d6;
    public static final int com_facebook_loading = 0x7f1200d7;
    public static final int com_facebook_loginview_cancel_action = 0x7f1200d8;
    public static final int com_facebook_loginview_log_in_button = 0x7f1200d9;
    public static final int com_facebook_loginview_log_in_button_continue = 0x7f1200da;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f1200db;
    public static final int com_facebook_loginview_log_out_action = 0x7f1200dc;
    public static final int com_facebook_loginview_log_out_button = 0x7f1200dd;
    public static final int com_facebook_loginview_logged_in_as = 0x7f1200de;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f1200df;
    public static final int com_facebook_send_button_text = 0x7f1200e0;
    public static final int com_facebook_share_button_text = 0x7f1200e1;
    public static final int com_facebook_smart_device_instructions = 0x7f1200e2;
    public static final int com_facebook_smart_device_instructions_or = 0x7f1200e3;
    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f1200e4;
    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f1200e5;
    public static final int com_facebook_smart_login_confirmation_title = 0x7f1200e6;
    public static final int com_facebook_tooltip_default = 0x7f1200e7;
    public static final int common_google_play_services_enable_button = 0x7f1200e8;
    public static final int common_google_play_services_enable_text = 0x7f1200e9;
    public static final int common_google_play_services_enable_title = 0x7f1200ea;
    public static final int common_google_play_services_install_button = 0x7f1200eb;
    public static final int common_google_play_services_install_text = 0x7f1200ec;
    public static final int common_google_play_services_install_title = 0x7f1200ed;
    public static final int common_google_play_services_notification_channel_name = 0x7f1200ee;
    public static final int common_google_play_services_notification_ticker = 0x7f1200ef;
    public static final int common_google_play_services_unknown_issue = 0x7f1200f0;
    public static final int common_google_play_services_unsupported_text = 0x7f1200f1;
    public static final int common_google_play_services_update_button = 0x7f1200f2;
    public static final int common_google_play_services_update_text = 0x7f1200f3;
    public static final int common_google_play_services_update_title = 0x7f1200f4;
    public static final int common_google_play_services_updating_text = 0x7f1200f5;
    public static final int common_google_play_services_wear_update_text = 0x7f1200f6;
    public static final int common_open_on_phone = 0x7f1200f7;
    public static final int common_signin_button_text = 0x7f1200f8;
    public static final int common_signin_button_text_long = 0x7f1200f9;
    /**
     * These eleven IDs happen to run without a break, from 0x7f120100 to 0x7f12010a, because the
     * generated numbers follow name order. That order is not a contract, and IDs can change from
     * one build to the next. Code should neither loop over this range nor save one of these ints
     * to storage. Keep the name or the resolved text instead.
     */
    public static final int connect_mode_auto = 0x7f120100;
    public static final int connect_mode_ike_v2 = 0x7f120101;
    public static final int connect_mode_open = 0x7f120102;
    public static final int connect_mode_open_tcp = 0x7f120103;
    public static final int connect_mode_open_tcp_single_line = 0x7f120104;
    public static final int connect_mode_open_udp = 0x7f120105;
    public static final int connect_mode_open_udp_single_line = 0x7f120106;
    public static final int connect_mode_ss = 0x7f120107;
    public static final int connect_mode_title = 0x7f120108;
    public static final int connect_mode_v = 0x7f120109;
    public static final int connect_mode_wg = 0x7f12010a;
    public static final int connect_report_data_download = 0x7f12010c;
    public static final int connect_report_data_upload = 0x7f12010d;
    public static final int connect_report_duration = 0x7f12010e;
    public static final int connect_report_duration_detail = 0x7f12010f;
    public static final int connect_report_ip = 0x7f120110;
    public static final int connect_report_label = 0x7f120111;
    public static final int connect_report_label_connect = 0x7f120112;
    public static final int connect_report_server = 0x7f120113;
    public static final int connection_connected = 0x7f120115;
    public static final int connection_failed_back_to_home = 0x7f120116;
    public static final int connection_failed_tips = 0x7f120117;
    public static final int connection_failed_tips_1 = 0x7f120118;
    public static final int connection_failed_tips_2 = 0x7f120119;
    public static final int connection_failed_tips_3 = 0x7f12011a;
    public static final int connection_failed_title = 0x7f12011b;
    public static final int connection_failed_title_1 = 0x7f12011c;
    public static final int connection_failed_title_2 = 0x7f12011d;
    public static final int connection_failed_try_again = 0x7f12011e;
    public static final int connection_not_connected = 0x7f12011f;
    public static final int connection_test_available = 0x7f120121;
    public static final int connection_test_error = 0x7f120122;
    public static final int connection_test_error_status_code = 0x7f120124;
    public static final int connection_test_fail = 0x7f120125;
    public static final int connection_test_pending = 0x7f120126;
    public static final int connection_test_testing = 0x7f120127;
    public static final int country_item_title = 0x7f12013b;
    public static final int current_server_null_title = 0x7f120144;
    /**
     * Adjacent lines do not mean adjacent IDs: data_download is 0x7f120150 while data_upload is
     * 0x7f120153. Treat every value as an opaque key.
     */
    public static final int data_download = 0x7f120150;
    public static final int data_upload = 0x7f120153;
    public static final int debug_activity_label = 0x7f120154;
    public static final int debug_copy = 0x7f120156;
    public static final int debug_copy_success = 0x7f120157;
    public static final int debug_feedback_user_id = 0x7f120158;
    public static final int dialog_action_cancel = 0x7f120166;
    public static final int dialog_action_ok = 0x7f120167;
    public static final int dialog_action_retry = 0x7f120168;
    public static final int dialog_avoid_msg = 0x7f120169;
    public static final int dialog_avoid_title = 0x7f12016a;
    public static final int disconnect_dialog_title = 0x7f12016e;
    public static final int disconnect_to_refresh_msg = 0x7f120170;
    public static final int disconnect_vpn_tips = 0x7f120171;
    public static final int error_icon_content_description = 0x7f12018f;
    public static final int exiting_msg = 0x7f120198;
    public static final int exposed_dropdown_menu_content_description = 0x7f12019c;
    public static final int fab_transformation_scrim_behavior = 0x7f1201a0;
    public static final int fab_transformation_sheet_behavior = 0x7f1201a1;
    public static final int fcm_fallback_notification_channel_label = 0x7f1201bf;
    public static final int feedback_desc = 0x7f1201c0;
    /**
     * The listed IDs rise down the page in the same order as the names sort. Here,
     * github_init_ae_url (0x7f1201d3) sorts before github_init_ir_url (0x7f1201d4), which sorts
     * before github_init_url (0x7f1201d5), because at the first differing character 'a' < 'i' <
     * 'u'.
     */
    public static final int firebase_init_url = 0x7f1201c8;
    public static final int github_init_ae_url = 0x7f1201d3;
    public static final int github_init_ir_url = 0x7f1201d4;
    public static final int github_init_url = 0x7f1201d5;
    public static final int goto_refresh_server_list = 0x7f1201da;
    public static final int guide_enter_btn = 0x7f1201dc;
    public static final int guide_skip = 0x7f1201dd;
    public static final int guide_title_01 = 0x7f1201de;
    public static final int guide_title_02 = 0x7f1201df;
    public static final int guide_title_03 = 0x7f1201e0;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1201e2;
    public static final int icon_content_description = 0x7f120218;
    public static final int item_view_role_description = 0x7f120247;
    public static final int load_error = 0x7f120251;
    public static final int load_success = 0x7f120252;
    public static final int loading = 0x7f120253;
    public static final int local_location = 0x7f120255;
    public static final int location_pinging = 0x7f120258;
    public static final int logcat_copy = 0x7f120264;
    public static final int logcat_delete = 0x7f120265;
    public static final int lookup_ip_info_btn = 0x7f12026b;
    public static final int material_slider_range_end = 0x7f120270;
    public static final int material_slider_range_start = 0x7f120271;
    public static final int menu_item_del_config = 0x7f120276;
    public static final int menu_item_save_config = 0x7f120277;
    public static final int messenger_send_button_text = 0x7f12027a;
    public static final int mtrl_badge_numberless_content_description = 0x7f120284;
    public static final int mtrl_chip_close_icon_content_description = 0x7f120285;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f120286;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120287;
    public static final int mtrl_picker_a11y_next_month = 0x7f120288;
    public static final int mtrl_picker_a11y_prev_month = 0x7f120289;
    public static final int mtrl_picker_announce_current_selection = 0x7f12028a;
    public static final int mtrl_picker_cancel = 0x7f12028b;
    public static final int mtrl_picker_confirm = 0x7f12028c;
    public static final int mtrl_picker_date_header_selected = 0x7f12028d;
    public static final int mtrl_picker_date_header_title = 0x7f12028e;
    public static final int mtrl_picker_date_header_unselected = 0x7f12028f;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f120290;
    public static final int mtrl_picker_invalid_format = 0x7f120291;
    public static final int mtrl_picker_invalid_format_example = 0x7f120292;
    public static final int mtrl_picker_invalid_format_use = 0x7f120293;
    public static final int mtrl_picker_invalid_range = 0x7f120294;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f120295;
    public static final int mtrl_picker_out_of_range = 0x7f120296;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f120297;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f120298;
    public static final int mtrl_picker_range_header_selected = 0x7f120299;
    public static final int mtrl_picker_range_header_title = 0x7f12029a;
    public static final int mtrl_picker_range_header_unselected = 0x7f12029b;
    public static final int mtrl_picker_save = 0x7f12029c;
    public static final int mtrl_picker_text_input_date_hint = 0x7f12029d;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f12029e;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12029f;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1202a0;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1202a1;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1202a2;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1202a3;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1202a4;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1202a5;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1202a6;
    public static final int navigation_drawer_close = 0x7f1202a8;
    public static final int navigation_drawer_open = 0x7f1202a9;
    /**
     * A name that is a prefix of another sorts first. network_speed (0x7f1202ad) comes before
     * network_speed_and_data (0x7f1202ae), so the shorter name takes the lower entry index.
     */
    public static final int network_speed = 0x7f1202ad;
    public static final int network_speed_and_data = 0x7f1202ae;
    public static final int no_available_network = 0x7f1202b0;
    public static final int notification_action_more = 0x7f1202c5;
    public static final int notification_action_stop_v2ray = 0x7f1202c6;
    public static final int notify_connection_time_remain = 0x7f1202c7;
    public static final int notify_connection_time_remain_desc = 0x7f1202c8;
    public static final int notify_is_off_content = 0x7f1202c9;
    public static final int notify_is_off_title = 0x7f1202ca;
    public static final int notify_net_changed_content = 0x7f1202cb;
    public static final int notify_net_changed_title = 0x7f1202cc;
    public static final int notify_network_speed_title = 0x7f1202cd;
    public static final int operation_failed = 0x7f1202e7;
    public static final int p2p_alert_title = 0x7f1202ed;
    public static final int p2p_config_url = 0x7f1202ee;
    public static final int p2p_dialog_exit_action = 0x7f1202ef;
    public static final int password_toggle_content_description = 0x7f1202f2;
    public static final int path_password_eye = 0x7f1202f3;
    public static final int path_password_eye_mask_strike_through = 0x7f1202f4;
    public static final int path_password_eye_mask_visible = 0x7f1202f5;
    public static final int path_password_strike_through = 0x7f1202f6;
    public static final int placeholder = 0x7f120302;
    public static final int pref_agree_privacy = 0x7f120304;
    public static final int pref_enable_streaming_and_premium = 0x7f120307;
    public static final int pref_has_report_referrer = 0x7f120308;
    public static final int pref_referrer_json = 0x7f120309;
    public static final int pref_referrer_link = 0x7f12030a;
    public static final int privacy_accept = 0x7f12030d;
    public static final int privacy_content = 0x7f12030e;
    public static final int privacy_detail_link = 0x7f12030f;
    public static final int privacy_detail_link_title = 0x7f120310;
    public static final int privacy_exit = 0x7f120311;
    public static final int privacy_title = 0x7f120312;
    public static final int proxy_all_title = 0x7f12036c;
    public static final int proxy_app_set_btn_name = 0x7f12036d;
    public static final int proxy_selected_title = 0x7f12036e;
    public static final int rate_action_cancel = 0x7f12037d;
    public static final int rate_action_ok = 0x7f12037e;
    public static final int rate_feedback_edit_hint = 0x7f12037f;
    public static final int rate_feedback_title = 0x7f120380;
    public static final int rate_gp_slides_up_tip = 0x7f120381;
    public static final int rate_us_content = 0x7f120382;
    public static final int rate_us_content_new = 0x7f120383;
    public static final int rate_us_title = 0x7f120384;
    public static final int refresh_server_tip = 0x7f120389;
    public static final int report_collect_logs = 0x7f120397;
    public static final int report_create_request = 0x7f120398;
    public static final int report_create_request_error = 0x7f120399;
    public static final int report_log_btn_text = 0x7f12039a;
    public static final int report_log_success = 0x7f12039b;
    public static final int report_upload_error = 0x7f12039c;
    public static final int report_upload_logs = 0x7f12039d;
    public static final int routing_settings_default_rules = 0x7f1203ab;
    public static final int routing_settings_delete = 0x7f1203ac;
    public static final int routing_settings_save = 0x7f1203ad;
    public static final int routing_settings_scan_append = 0x7f1203ae;
    public static final int routing_settings_scan_replace = 0x7f1203af;
    public static final int routing_settings_tips = 0x7f1203b0;
    public static final int routing_settings_title = 0x7f1203b1;
    public static final int s1 = 0x7f1203b3;
    public static final int s2 = 0x7f1203b4;
    public static final int s3 = 0x7f1203b5;
    public static final int s4 = 0x7f1203b6;
    public static final int s5 = 0x7f1203b7;
    public static final int s6 = 0x7f1203b8;
    public static final int s7 = 0x7f1203b9;
    public static final int search_menu_title = 0x7f1203c2;
    /**
     * The underscore (0x5F) sorts before lowercase letters. That places all the select_server_
     * entries (0x7f1203c8 to 0x7f1203cb) ahead of the selected_ ones, which start at 0x7f1203cc.
     */
    public static final int select_server_tip = 0x7f1203c8;
    public static final int select_server_tip_1 = 0x7f1203c9;
    public static final int select_server_tip_2 = 0x7f1203ca;
    public static final int select_server_title = 0x7f1203cb;
    public static final int selected_country_ping_timeout_tips = 0x7f1203cc;
    public static final int selected_country_ping_timeout_title = 0x7f1203cd;
    public static final int selected_server_ping_timeout_cancel_btn = 0x7f1203ce;
    public static final int selected_server_ping_timeout_ok_btn = 0x7f1203cf;
    public static final int selected_server_ping_timeout_tips = 0x7f1203d0;
    public static final int selected_server_ping_timeout_title = 0x7f1203d1;
    public static final int server_latency_title = 0x7f1203d8;
    public static final int server_list = 0x7f1203d9;
    public static final int server_list_title_free = 0x7f1203da;
    public static final int server_list_title_vip = 0x7f1203db;
    public static final int server_location = 0x7f1203dc;
    /**
     * Where an entry's text holds format specifiers, getString(int, Object...) resolves the text
     * and then formats it with String.format rules under the current locale. The ID itself says
     * nothing about how many arguments the text expects. Passing too few arguments for its
     * specifiers throws MissingFormatArgumentException at run time.
     */
    public static final int server_ping_time_format = 0x7f1203dd;
    public static final int server_pinging = 0x7f1203de;
    public static final int server_pinging_msg = 0x7f1203df;
    public static final int server_tip_get_it_btn = 0x7f1203e0;
    public static final int server_usage_format = 0x7f1203e1;
    public static final int server_usage_title = 0x7f1203e2;
    public static final int server_waiting_for_refreshing = 0x7f1203e3;
    public static final int settings_about = 0x7f1203e9;
    public static final int settings_ads = 0x7f1203ea;
    public static final int settings_auto_connect_vpn_starts = 0x7f1203ec;
    public static final int settings_battery_opt_ignore_desc = 0x7f1203ed;
    public static final int settings_battery_opt_ignore_title = 0x7f1203ee;
    public static final int settings_connect_with_test = 0x7f1203f0;
    public static final int settings_divider_text = 0x7f1203f1;
    public static final int settings_faq = 0x7f1203f2;
    public static final int settings_feedback = 0x7f1203f3;
    public static final int settings_gdpr = 0x7f1203f4;
    public static final int settings_gdpr_change = 0x7f1203f5;
    public static final int settings_info = 0x7f1203f6;
    public static final int settings_my_account = 0x7f1203f7;
    public static final int settings_notification = 0x7f1203f8;
    public static final int settings_privacy = 0x7f1203f9;
    public static final int settings_products = 0x7f1203fa;
    public static final int settings_proxy_apps = 0x7f1203fb;
    public static final int settings_ratings = 0x7f1203fc;
    public static final int settings_share = 0x7f1203fd;
    public static final int settings_subs = 0x7f1203fe;
    public static final int settings_title = 0x7f1203ff;
    public static final int settings_video_ads_sound = 0x7f120400;
    public static final int speed_download = 0x7f12040b;
    public static final int speed_upload = 0x7f12040c;
    public static final int status_bar_notification_info_overflow = 0x7f12042d;
    public static final int sub_setting_remarks = 0x7f120431;
    public static final int sub_setting_url = 0x7f120432;
    public static final int summary_pref_proxy_sharing_enabled = 0x7f120435;
    public static final int switch_mode = 0x7f120436;
    public static final int tasker_setting_confirm = 0x7f12043b;
    public static final int tasker_start_service = 0x7f12043c;
    public static final int title_export_all = 0x7f120449;
    public static final int title_logcat = 0x7f12044a;
    public static final int title_ping_all_server = 0x7f12044b;
    public static final int title_pref_proxy_sharing_enabled = 0x7f12044c;
    public static final int title_sub_setting = 0x7f12044d;
    public static final int title_sub_update = 0x7f12044e;
    /**
     * Android methods that take a string resource ID, such as TextView.setText(int) or
     * Toast.makeText(Context, int, int), resolve the ID themselves. Callers pass these fields
     * straight in rather than fetching the text first.
     */
    public static final int toast_decoding_failed = 0x7f12045a;
    public static final int toast_incorrect_protocol = 0x7f12045b;
    public static final int toast_malformed_josn = 0x7f12045c;
    public static final int toast_none_data = 0x7f12045d;
    public static final int toast_permission_denied = 0x7f12045e;
    public static final int toast_services_failure = 0x7f12045f;
    public static final int toast_services_start = 0x7f120460;
    public static final int toast_services_stop = 0x7f120461;
    public static final int toast_services_success = 0x7f120462;
    public static final int toast_success = 0x7f120463;
    public static final int toast_warning_pref_proxysharing = 0x7f120464;
    public static final int toast_warning_pref_proxysharing_short = 0x7f120465;
    public static final int update_dialog_btn_text = 0x7f12046e;
    public static final int update_dialog_desc = 0x7f12046f;
    public static final int update_dialog_title = 0x7f120470;
    public static final int update_servers_config = 0x7f120471;
    public static final int upgrade_btn_text = 0x7f120472;
    public static final int upgrade_msg_1 = 0x7f120473;
    public static final int upgrade_msg_2 = 0x7f120474;
    public static final int upgrade_msg_3 = 0x7f120475;
    public static final int upgrade_title = 0x7f120476;
    public static final int valid_cta_text = 0x7f120484;
    public static final int valid_title = 0x7f120485;
    public static final int version_name = 0x7f120488;
    public static final int vpn_connect_error = 0x7f120491;
    public static final int vpn_loading_error = 0x7f120497;
    public static final int vpn_not_supported = 0x7f120498;
    public static final int vpn_not_supported_during_lockdown = 0x7f120499;
    public static final int vpn_not_supported_title = 0x7f12049b;
    /**
     * Because each field is a constant expression, these IDs may be used as case labels in a Java
     * switch statement. The compiler rejects two labels with the same value, which duplicate IDs
     * would cause.
     */
    public static final int vpn_state_authenticated = 0x7f12049e;
    public static final int vpn_state_authenticating = 0x7f12049f;
    public static final int vpn_state_connected = 0x7f1204a0;
    public static final int vpn_state_connecting = 0x7f1204a1;
    public static final int vpn_state_default = 0x7f1204a2;
    public static final int vpn_state_disconnecting = 0x7f1204a3;
    public static final int vpn_state_error = 0x7f1204a4;
    public static final int vpn_state_loading = 0x7f1204a5;
    public static final int vpn_state_selecting = 0x7f1204a6;
    public static final int vpn_state_testing = 0x7f1204a7;
    /**
     * The largest entry index here is 0x04b2, which is 1202, giving 2131887282 in decimal. The low
     * 16 bits allow entry indices up to 0xffff within this type byte.
     */
    public static final int zendesk_tickets_update_sub_title = 0x7f1204b1;
    public static final int zendesk_tickets_update_title = 0x7f1204b2;

    /**
     * Private, so no instance can be made from outside. The class is used only through its static
     * fields.
     */
    private R$string() {
    }
}
