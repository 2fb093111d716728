/*
 * Public int constants, one per name, that other code uses in place of the hex values. The class
 * has no state or methods of its own.
 */
package com.dalneno.android.res.ids;

/**
 * 专门用于存储ID.
 */
public final class ViewIds {

	/**
	 * Each constant here is a constant expression, so it can serve as a switch case label. Code
	 * using it holds the value itself, so a changed value reaches another class only once that
	 * class is rebuilt.
	 */
	public final static int action0 = 0x7f0f0103;

	public final static int action_bar = 0x7f0f0069;

	public final static int action_bar_activity_content = 0x7f0f0000;

	public final static int action_bar_container = 0x7f0f0068;

	public final static int action_bar_root = 0x7f0f0064;

	public final static int action_bar_spinner = 0x7f0f0001;

	public final static int action_bar_subtitle = 0x7f0f004a;

	public final static int action_bar_title = 0x7f0f0049;

	public final static int action_context_bar = 0x7f0f006a;

	public final static int action_divider = 0x7f0f0107;

	public final static int action_menu_divider = 0x7f0f0002;

	public final static int action_menu_presenter = 0x7f0f0003;

	public final static int action_mode_bar = 0x7f0f0066;

	public final static int action_mode_bar_stub = 0x7f0f0065;

	public final static int action_mode_close_button = 0x7f0f004b;

	public final static int activity_chooser_view_content = 0x7f0f004c;

	public final static int alertTitle = 0x7f0f0058;

	public final static int always = 0x7f0f003c;

	public final static int beginning = 0x7f0f0035;

	public final static int buttonPanel = 0x7f0f0053;

	public final static int cancel_action = 0x7f0f0104;

	public final static int checkbox = 0x7f0f0061;

	public final static int chronometer = 0x7f0f010a;

	public final static int collapseActionView = 0x7f0f003d;

	public final static int contentPanel = 0x7f0f0059;

	public final static int custom = 0x7f0f005f;

	public final static int customPanel = 0x7f0f005e;

	public final static int decor_content_parent = 0x7f0f0067;

	public final static int default_activity_button = 0x7f0f004f;

	public final static int disableHome = 0x7f0f0012;

	public final static int edit_query = 0x7f0f006b;

	public final static int end = 0x7f0f000d;

	public final static int end_padder = 0x7f0f010f;

	public final static int expand_activities_button = 0x7f0f004d;

	public final static int expanded_menu = 0x7f0f0060;

	public final static int fill = 0x7f0f001f;

	public final static int home = 0x7f0f0005;

	public final static int homeAsUp = 0x7f0f0013;

	public final static int ifRoom = 0x7f0f003e;

	public final static int image = 0x7f0f004e;

	public final static int info = 0x7f0f010e;

	public final static int item_touch_helper_previous_elevation = 0x7f0f0006;

	public final static int line1 = 0x7f0f0108;

	public final static int line3 = 0x7f0f010c;

	public final static int listMode = 0x7f0f000f;

	public final static int list_item = 0x7f0f0050;

	public final static int media_actions = 0x7f0f0106;

	public final static int middle = 0x7f0f0036;

	public final static int multiply = 0x7f0f002c;

	public final static int never = 0x7f0f003f;

	public final static int none = 0x7f0f0014;

	public final static int normal = 0x7f0f0010;

	public final static int parentPanel = 0x7f0f0055;

	public final static int progress_circular = 0x7f0f0007;

	public final static int progress_horizontal = 0x7f0f0008;

	public final static int radio = 0x7f0f0063;

	public final static int recycler_view = 0x7f0f016c;

	public final static int screen = 0x7f0f002d;

	public final static int scrollIndicatorDown = 0x7f0f005d;

	public final static int scrollIndicatorUp = 0x7f0f005a;

	public final static int scrollView = 0x7f0f005b;

	public final static int search_badge = 0x7f0f006d;

	public final static int search_bar = 0x7f0f006c;

	public final static int search_button = 0x7f0f006e;

	public final static int search_close_btn = 0x7f0f0073;

	public final static int search_edit_frame = 0x7f0f006f;

	public final static int search_go_btn = 0x7f0f0075;

	public final static int search_mag_icon = 0x7f0f0070;

	public final static int search_plate = 0x7f0f0071;

	public final static int search_src_text = 0x7f0f0072;

	public final static int search_voice_btn = 0x7f0f0076;

	public final static int select_dialog_listview = 0x7f0f0077;

	public final static int shortcut = 0x7f0f0062;

	public final static int showCustom = 0x7f0f0015;

	public final static int showHome = 0x7f0f0016;

	public final static int showTitle = 0x7f0f0017;

	public final static int spacer = 0x7f0f0054;

	public final static int split_action_bar = 0x7f0f0009;

	public final static int src_atop = 0x7f0f002e;

	public final static int src_in = 0x7f0f002f;

	public final static int src_over = 0x7f0f0030;

	public final static int status_bar_latest_event_content = 0x7f0f0105;

	public final static int stroke = 0x7f0f0020;

	public final static int submit_area = 0x7f0f0074;

	public final static int tabMode = 0x7f0f0011;

	public final static int text = 0x7f0f010d;

	public final static int text2 = 0x7f0f010b;

	public final static int textSpacerNoButtons = 0x7f0f005c;

	public final static int time = 0x7f0f0109;

	public final static int title_template = 0x7f0f0057;

	public final static int topPanel = 0x7f0f0056;

	public final static int up = 0x7f0f000a;

	public final static int useLogo = 0x7f0f0018;

	public final static int view_flow = 0x7f0f015c;

	public final static int withText = 0x7f0f0040;

	public final static int wrap_content = 0x7f0f001e;

	/**
	 * These eight are declared static final rather than final static, which the language treats
	 * the same. Unlike the block above, they are not in name order. Every value in the class is
	 * distinct, so any of them can share one switch.
	 */
	public static final int size = 0x7f0f00ee;
	public static final int retry = 0x7f0f0139;
	public static final int icon = 0x7f0f0051;
	public static final int description = 0x7f0f00ef;
	public static final int download = 0x7f0f00ed;
	public static final int title = 0x7f0f0052;
	public static final int holder = 0x7f0f00cd;
	public static final int indicator = 0x7f0f015d;
}
