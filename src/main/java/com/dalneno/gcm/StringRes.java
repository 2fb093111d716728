/*
 * Holds int constants named after string resources. They are hard-coded rather than generated, so
 * each value is fixed at compile time and copied into any class that reads it. All values share
 * the high half 0x7f09 and differ only in the low 16 bits. No two constants share a value, so a
 * value maps back to at most one name.
 */
package com.dalneno.gcm;

/**
 *
 * 资源 ID
 *
 */
public final class StringRes {
	/**
	 * The abc_ group takes consecutive values from 0x7f090000 to 0x7f090012, one per constant in
	 * field order.
	 */
	public static final int abc_action_bar_home_description = 0x7f090000;
	public static final int abc_action_bar_home_description_format = 0x7f090001;
	public static final int abc_action_bar_home_subtitle_description_format = 0x7f090002;
	public static final int abc_action_bar_up_description = 0x7f090003;
	public static final int abc_action_menu_overflow_description = 0x7f090004;
	public static final int abc_action_mode_done = 0x7f090005;
	public static final int abc_activity_chooser_view_see_all = 0x7f090006;
	public static final int abc_activitychooserview_choose_application = 0x7f090007;
	public static final int abc_capital_off = 0x7f090008;
	public static final int abc_capital_on = 0x7f090009;
	public static final int abc_search_hint = 0x7f09000a;
	public static final int abc_searchview_description_clear = 0x7f09000b;
	public static final int abc_searchview_description_query = 0x7f09000c;
	public static final int abc_searchview_description_search = 0x7f09000d;
	public static final int abc_searchview_description_submit = 0x7f09000e;
	public static final int abc_searchview_description_voice = 0x7f09000f;
	public static final int abc_shareactionprovider_share_with = 0x7f090010;
	public static final int abc_shareactionprovider_share_with_application = 0x7f090011;
	public static final int abc_toolbar_collapse_description = 0x7f090012;
	/**
	 * app_name breaks the run with 0x7f09004b, so field order does not follow value order.
	 */
	public static final int app_name = 0x7f09004b;
	/**
	 * These two auth_ constants take 0x7f0900f2 and 0x7f0900f3, above every value in the common_
	 * block that follows.
	 */
	public static final int auth_google_play_services_client_facebook_display_name = 0x7f0900f2;
	public static final int auth_google_play_services_client_google_display_name = 0x7f0900f3;
	/**
	 * The common_ constants continue the low run at 0x7f090013 and go on without gaps through
	 * 0x7f090032.
	 */
	public static final int common_android_wear_notification_needs_update_text = 0x7f090013;
	public static final int common_android_wear_update_text = 0x7f090014;
	public static final int common_android_wear_update_title = 0x7f090015;
	public static final int common_google_play_services_api_unavailable_text = 0x7f090016;
	public static final int common_google_play_services_enable_button = 0x7f090017;
	public static final int common_google_play_services_enable_text = 0x7f090018;
	public static final int common_google_play_services_enable_title = 0x7f090019;
	public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f09001a;
	public static final int common_google_play_services_install_button = 0x7f09001b;
	public static final int common_google_play_services_install_text_phone = 0x7f09001c;
	public static final int common_google_play_services_install_text_tablet = 0x7f09001d;
	public static final int common_google_play_services_install_title = 0x7f09001e;
	public static final int common_google_play_services_invalid_account_text = 0x7f09001f;
	public static final int common_google_play_services_invalid_account_title = 0x7f090020;
	public static final int common_google_play_services_needs_enabling_title = 0x7f090021;
	public static final int common_google_play_services_network_error_text = 0x7f090022;
	public static final int common_google_play_services_network_error_title = 0x7f090023;
	public static final int common_google_play_services_notification_needs_update_title = 0x7f090024;
	public static final int common_google_play_services_notification_ticker = 0x7f090025;
	public static final int common_google_play_services_sign_in_failed_text = 0x7f090026;
	public static final int common_google_play_services_sign_in_failed_title = 0x7f090027;
	public static final int common_google_play_services_unknown_issue = 0x7f090028;
	public static final int common_google_play_services_unsupported_text = 0x7f090029;
	public static final int common_google_play_services_unsupported_title = 0x7f09002a;
	public static final int common_google_play_services_update_button = 0x7f09002b;
	public static final int common_google_play_services_update_text = 0x7f09002c;
	public static final int common_google_play_services_update_title = 0x7f09002d;
	public static final int common_google_play_services_updating_text = 0x7f09002e;
	public static final int common_google_play_services_updating_title = 0x7f09002f;
	public static final int common_open_on_phone = 0x7f090030;
	public static final int common_signin_button_text = 0x7f090031;
	public static final int common_signin_button_text_long = 0x7f090032;
	/**
	 * gcm_send_message is 0x7f0900f6, so 0x7f0900f4 and 0x7f0900f5 have no constant here.
	 */
	public static final int gcm_send_message = 0x7f0900f6;
	/**
	 * Continues the low run at 0x7f090033, right after common_signin_button_text_long.
	 */
	public static final int status_bar_notification_info_overflow = 0x7f090033;
	/**
	 * The last four constants run consecutively from 0x7f0900f7 to 0x7f0900fa, directly after
	 * gcm_send_message.
	 */
	public static final int push_browser_erro = 0x7f0900f7;
	public static final int push_notify_message = 0x7f0900f8;
	public static final int registering_message = 0x7f0900f9;
	public static final int token_error_message = 0x7f0900fa;
}
